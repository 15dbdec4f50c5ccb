/*
 * Counts taps and, after doubleClickSpan milliseconds, reports one tap as a single click and two
 * or more as a double click.
 */
package com.cylatro.presentation.listeners

import android.os.Handler
import android.view.View

class DoubleClick(private val doubleClickListener: DoubleClickListener, private val doubleClickSpan: Long = 200L)
    : View.OnClickListener {

    private val mHandler = Handler()
    private var isBusy = false
    private var clicks = 0

    override fun onClick(view: View) {
        if (!isBusy) {
            isBusy = true
            clicks++
            mHandler.postDelayed({
                // With taps at 0 and 100 ms, the first runnable runs at 200 ms, sees 2 and resets
                // the count; the later one sees 0 and reports nothing.
                if (clicks >= 2) {
                    doubleClickListener.onDoubleClick(view)
                }
                if (clicks == 1) {
                    doubleClickListener.onSingleClick(view)
                }
                clicks = 0
            }, doubleClickSpan)
            isBusy = false
        }
    }
}
