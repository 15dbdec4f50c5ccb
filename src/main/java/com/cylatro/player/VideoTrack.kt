/*
 * Pairs a video path with a MediaPlayer prepared listener.
 */
package com.cylatro.player

import android.media.MediaPlayer

data class VideoTrack(
    val path: String,
    val preparedListener: MediaPlayer.OnPreparedListener
)
