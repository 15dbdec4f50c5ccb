/*
 * Wraps a click handler so that any click arriving within defaultInterval milliseconds of the last
 * accepted click is dropped.
 */
package com.cylatro.presentation.listeners

import android.os.SystemClock
import android.view.View

class SingleClickListener(var defaultInterval: Int = 1000, private val onSingleClick: (View) -> Unit) : View.OnClickListener {
    private var lastTimeClicked: Long = 0
    override fun onClick(v: View) {

        // Only accepted clicks reset the timer: with 1000, clicks at 0, 600 and 1100 ms run the
        // handler at 0 and 1100.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSingleClick(v)

    }
}
