/*
 * On a lifecycle ON_STOP event, reads the stored current_activity preference and reports it to
 * MPEvents as the app going to the background; a null or empty value sends nothing.
 */
package com.cylatro.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.cylatro.KSApplication
import com.cylatro.data.AppPreferences

class KsLifecycleListener: LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        val context = KSApplication.getContext()
        AppPreferences(context).getValue("current_activity")?.run {
            if (isNotEmpty()) {
                MPEvents.getInstance().sendAppOnBackground(this)
            }
        }
    }
}
