/*
 * Reports whether this app's process currently has foreground importance, by looking up its own
 * entry in the running process list.
 */
@file:JvmName("ContextExtensions")

package com.cylatro.helper

import android.app.ActivityManager
import android.content.Context

fun Context.isAppInForeground(): Boolean {
    val context: Context = this.applicationContext
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    // A null list from the system counts as not in the foreground.
    val appProcesses = activityManager.runningAppProcesses?: return false

    val existingApp = appProcesses.firstOrNull { it.processName == context.packageName }

    // Refreshes the state of the found process
    if (existingApp != null) ActivityManager.getMyMemoryState(existingApp)

    if (existingApp == null) {
        return false
    } else {
        // Only IMPORTANCE_FOREGROUND counts; visible or service importance returns false.
        return existingApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
