package com.cylatro.player

class PlayerManager(var player: KSPlayer) {

    init {
        player.prepare()
    }

    fun onPause() {
        player.pause()
    }

    fun onPlay() {
        // A stopped player is rewound first, so play restarts from the beginning.
        if (player.getState() == PlayerState.STOPPED) player.returnToStart()
        player.play()
    }

    fun onPrepare() {
        player.prepare()
    }

    fun onSeekTo(pos: Long) {
        player.seekTo(pos.toInt())
    }

    fun onStop() {
        player.stop()
    }
}
