package com.cylatro.helper.keyboard

//
// Interface definition for a callback to be invoked when the visibility of activity's keyboard changes.
//
interface KeyboardVisibilityEventListener {
    /**
     * isOpen holds the visibility after the change.
     */
    fun onVisibilityChanged(isOpen: Boolean)
}
