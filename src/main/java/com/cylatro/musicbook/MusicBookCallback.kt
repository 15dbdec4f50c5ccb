/*
 * Declares a single no-argument callback, modifyEndingTransition, for implementers to provide.
 */
package com.cylatro.musicbook

interface MusicBookCallback {
    fun modifyEndingTransition()
}
