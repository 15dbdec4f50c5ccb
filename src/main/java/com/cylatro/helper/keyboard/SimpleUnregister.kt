/*
 * Undoes a keyboard visibility subscription by removing its layout listener from the root view
 * that KeyboardVisibilityEvent.getActivityRoot finds for the activity.
 */
package com.cylatro.helper.keyboard

import android.app.Activity
import android.view.ViewTreeObserver

import java.lang.ref.WeakReference

// Removes a global layout listener from the activity root; only weak references are held.
class SimpleUnregister(activity: Activity, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) : Unregister {
    val activityWeakReference = WeakReference<Activity>(activity)
    val onGlobalLayoutListenerWeakReference = WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(globalLayoutListener)

    override fun unregister() {
        val activity = activityWeakReference.get()
        val onGlobalLayoutListener = onGlobalLayoutListenerWeakReference.get()
        // If either referent has already been collected, there is nothing left to detach, so the
        // removal is skipped.
        if (activity != null && onGlobalLayoutListener != null) {
            KeyboardVisibilityEvent.getActivityRoot(activity).viewTreeObserver
                .removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        // Clearing both references makes any later unregister call do nothing.
        activityWeakReference.clear()
        onGlobalLayoutListenerWeakReference.clear()
    }
}
