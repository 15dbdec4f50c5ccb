/*
 * Mutable karaoke playback state; @JvmField exposes each property as a plain public Java field
 * without accessors.
 */
package com.cylatro.tvconnect.data

import kotlin.jvm.JvmField

class KaraokeControls {
    @JvmField
    var currentTime = 0.0
    @JvmField
    var isPlaying = false
    @JvmField
    var pause = false
    @JvmField
    var play = false
    @JvmField
    var volume = 1.0

}
