/*
 * Playback controls and state that PlayerManager drives; VideoPlayer implements them.
 */
package com.cylatro.player

interface KSPlayer {
    fun currentTime(): Int
    fun pause()
    fun play()
    fun prepare()
    fun returnToStart()
    fun seekTo(time: Int)
    fun stop()
    fun getState() : PlayerState
}
