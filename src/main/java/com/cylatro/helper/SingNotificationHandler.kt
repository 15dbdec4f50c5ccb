/*
 * Handles sing notifications and does nothing when the intent is null. It first reports the click
 * through a local broadcast, with the duet or song id restated as a string under
 * NotificationReceiver's keys. It then routes the notification to MainActivity. If MainActivity is
 * already the current activity, the extras bundle goes straight to handleNotification. Otherwise a
 * new MainActivity is started with that bundle.
 */
package com.cylatro.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cylatro.KSApplication
import com.cylatro.presentation.activity.MainActivity

class SingNotificationHandler : BroadcastReceiver() {

    override fun onReceive(context: Context, data: Intent?) {
        data?.let {
            sendNotificationClickEvent(context, it)
            redirectToSing(context, it)
        }
    }

    private fun sendNotificationClickEvent(context: Context, data: Intent) {
        val code = data.getStringExtra(NotificationReceiver.NOTIFICATION_CODE)
        val localBroadcastManager = LocalBroadcastManager.getInstance(
            context.applicationContext
        )
        val eventIntent = Intent(context.applicationContext, NotificationReceiver::class.java)
        eventIntent.action = NotificationReceiver.GENERIC_NOTIFY_ACTION
        // The ids arrive as Long extras, so a missing id becomes "0". For example, songID 42L
        // gives NR_song_id "42" for code "1003".
        when (code) {
            "1002" -> data.putExtra(
                NotificationReceiver.NOTIFICATION_DUO_RECORD,
                data.getLongExtra(DUO_ID_KEY, 0).toString()
            )
            "1003" -> data.putExtra(
                NotificationReceiver.NOTIFICATION_SONG_ID,
                data.getLongExtra(SONG_ID_KEY, 0).toString()
            )
        }
        eventIntent.putExtras(data)
        localBroadcastManager.sendBroadcast(eventIntent)
    }

    private fun redirectToSing(context: Context, data: Intent) {
        var ctx = KSApplication.getCurrentActivity() ?: context
        val singExtras = buildDataBundle(data)
        // When MainActivity is already current, no new activity is started.
        if (ctx is MainActivity) {
            ctx.handleNotification(singExtras.getString("notification_code"), singExtras)
        } else {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("notification_data", singExtras)
            intent.putExtra("comes_from_notification", true)
            // A non-activity context cannot start an activity without a new task.
            if (ctx !is Activity) {
                // if the context is not an activity, add this flag to ensure the redirection works
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            ctx.startActivity(intent)
        }
    }

    private fun buildDataBundle(intent: Intent): Bundle {
        val code = intent.getStringExtra(NotificationReceiver.NOTIFICATION_CODE)
        val infoSing = bundleOf("notification_code" to code)
        // Extras are copied after notification_code is set, so an extra with that same key would
        // replace it.
        infoSing.putAll(intent.extras)
        // This replaces the Long id under the same key with its string form, for example 42L
        // becomes "42".
        when (code) {
            "1002" -> infoSing.putString(DUO_ID_KEY, intent.getLongExtra(DUO_ID_KEY, 0).toString())
            "1003" -> infoSing.putString(SONG_ID_KEY, intent.getLongExtra(SONG_ID_KEY, 0).toString())
        }
        return infoSing
    }

    companion object {
        const val DUO_ID_KEY = "duoRecordingID"
        const val SONG_ID_KEY = "songID"
        const val ACTION = "notification_sing"
    }
}
