package com.cylatro.helper

import im.ene.toro.ToroPlayer

// Player event listener whose callbacks all default to doing nothing
interface KsToroEventListener : ToroPlayer.EventListener {
    /**
     * Implementers override only the callbacks they need. The rest do nothing.
     */
    override fun onBuffering() {}

    override fun onCompleted() {}

    override fun onPaused() {}

    override fun onPlaying() {}
}
