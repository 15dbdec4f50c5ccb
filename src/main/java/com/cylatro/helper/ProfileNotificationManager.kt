/*
 * Handles a profile notification whose intent carries a non-empty user id. It first rebroadcasts
 * the click locally under NotificationReceiver's action, with the id copied into
 * NOTIFICATION_PROFILE. It then opens the profile through ProfileActivity.Arguments when an
 * activity is available, or through SplashActivity with code "1001" otherwise. launch runs the
 * same path by calling onReceive on a fresh instance, without a system broadcast.
 */
package com.cylatro.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cylatro.KSApplication
import com.cylatro.presentation.activity.ProfileActivity
import com.cylatro.presentation.activity.SplashActivity

class ProfileNotificationManager : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val userId = intent.getStringExtra(USER_ID_KEY)
        if (userId.isNullOrEmpty()) {
            return
        }
        // With no current activity this falls back to the receiver context, which sends
        // showProfileActivity down the splash route.
        var ctx = KSApplication.getCurrentActivity() ?: context
        // Send click Event before launching the activity profile
        sendNotificationClickEvent(context, intent)
        showProfileActivity(ctx, userId)
    }

    private fun sendNotificationClickEvent(context: Context, data: Intent) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(
            context.applicationContext
        )
        // The intent carries only an action, so LocalBroadcastManager delivers it to receivers
        // registered for that action.
        val eventIntent = Intent(NotificationReceiver.GENERIC_NOTIFY_ACTION)
        // This writes into the incoming intent itself before its extras are copied, so the click
        // event can find the id under NotificationReceiver's profile key.
        data.putExtra(NotificationReceiver.NOTIFICATION_PROFILE, data.getStringExtra(USER_ID_KEY))
        eventIntent.putExtras(data)
        localBroadcastManager.sendBroadcast(eventIntent)
    }

    private fun showProfileActivity(context: Context, profileID: String) {
        val profileArguments = ProfileActivity.Arguments(profileID)

        if (context is Activity) {
            profileArguments.startActivity(context)
        } else {
            // without an activity context, open SplashActivity with the profile data instead
            val i = Intent(context, SplashActivity::class.java)

            // "1001" is the same code that NotificationReceiver maps to ArtistProfile.
            val bundle = bundleOf(
                "code" to "1001",
                USER_ID_KEY to profileID.toString()
            )
            i.putExtras(bundle)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        }
    }

    companion object {
        const val USER_ID_KEY = "user_id"
        const val NOTIFICATION_ACTION = "notify_profile"
        @JvmStatic
        fun launch(context: Context, intent: Intent) {
            ProfileNotificationManager().onReceive(context, intent)
        }
    }
}
