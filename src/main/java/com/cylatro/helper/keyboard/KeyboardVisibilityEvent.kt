package com.cylatro.helper.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * A fraction, not a pixel size: 0.15 of a 2000 px height is 300 px.
 */
const val KEYBOARD_MIN_HEIGHT_RATIO: Double = 0.15

/**
 * Tells when the soft keyboard of an activity opens or closes: the keyboard is taken as open when
 * the visible part of the window is shorter than the root view by more than
 * KEYBOARD_MIN_HEIGHT_RATIO of the root's height.
 */
object KeyboardVisibilityEvent {

    @JvmStatic
    fun setEventListener(activity: Activity, listener: KeyboardVisibilityEventListener): Unregister {
        val root = getActivityRoot(activity)
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private val r = Rect()
            private var wasOpened = false

            override fun onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(r)
                val screenHeight = root.rootView.height
                val isOpen = screenHeight - r.height() > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO
                if (isOpen == wasOpened) return
                wasOpened = isOpen
                listener.onVisibilityChanged(isOpen)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return SimpleUnregister(activity, layoutListener)
    }

    @JvmStatic
    fun getActivityRoot(activity: Activity): View =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
}
