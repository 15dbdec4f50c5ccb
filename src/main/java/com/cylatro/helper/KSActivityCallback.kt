/*
 * Keeps KSApplication.currentActivity pointing at the foreground activity: each resume stores the
 * activity, and a destroy clears the field only when the destroyed activity is still the stored
 * one.
 */
package com.cylatro.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cylatro.KSApplication

class KSActivityCallback: Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * This check matters when activity B resumes before A is destroyed, because clearing
     * unconditionally would drop B.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if(activity != null && activity == KSApplication.currentActivity)
            KSApplication.currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        KSApplication.currentActivity = activity
    }
}
