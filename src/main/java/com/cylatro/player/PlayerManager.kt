/*
 * Forwards playback commands to a KSPlayer, preparing it once on construction.
 */
package com.cylatro.player

class PlayerManager(var player: KSPlayer) {

    init {
        player.prepare()
    }

    fun onPause() {
        player.pause()
    }

    fun onPlay() {
        // A stopped player rewinds first, so play starts over from zero.
        if (player.getState() == PlayerState.STOPPED) player.returnToStart()
        player.play()
    }

    fun onPrepare() {
        player.prepare()
    }

    fun onSeekTo(pos: Int) {
        player.seekTo(pos)
    }

    fun onStop() {
        player.stop()
    }
}
