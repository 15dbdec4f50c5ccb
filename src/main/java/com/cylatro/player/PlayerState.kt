/*
 * States a KSPlayer reports; VideoPlayer decides its transitions between them.
 */
package com.cylatro.player

enum class PlayerState {
    UNINITIALIZED,
    PLAYING,
    PAUSED,
    STOPPED,
    RELEASED,
    ERROR
}
