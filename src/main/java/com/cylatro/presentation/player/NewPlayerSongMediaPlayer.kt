/*
 * MediaPlayer subclass whose seekTo performs the standard MediaPlayer seek unchanged.
 */
package com.cylatro.presentation.player

import android.media.MediaPlayer

class NewPlayerSongMediaPlayer : MediaPlayer() {

    override fun seekTo(msec: Int) {
        super.seekTo(msec)
        NewPlayerActivity.TAG
    }
}
