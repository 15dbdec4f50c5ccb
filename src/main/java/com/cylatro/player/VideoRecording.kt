/*
 * Bundles the video file path, the texture to draw on and the MediaPlayer listeners that
 * VideoPlayer.prepare attaches.
 */
package com.cylatro.player

import android.graphics.SurfaceTexture
import android.media.MediaPlayer

data class VideoRecording(
    val path: String,
    val surface: SurfaceTexture?,
    val preparedListener: MediaPlayer.OnPreparedListener,
    val completedListener: MediaPlayer.OnCompletionListener
)
