/*
 * Handles a tapped notification: it reports the click to KsEvents, then opens SplashActivity in a
 * new task when the app is not in the foreground. sendNotificationClickEvent reads the country and
 * user from AppPreferences. It then passes the user's premium flag and the intent to
 * getNotificationData, which turns the notification code into a view name plus an optional map of
 * ids. The companion constants name the extras that ProfileNotificationManager and
 * SingNotificationHandler fill before they broadcast GENERIC_NOTIFY_ACTION.
 */
package com.cylatro.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cylatro.data.AppPreferences
import com.cylatro.presentation.activity.SplashActivity

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, data: Intent?) {
        sendNotificationClickEvent(context, data)

        // A null context counts as not running, but the non-null check below still keeps anything
        // from starting.
        val isAppRunning = context?.isAppInForeground() ?: false
        if (isAppRunning.not() && context != null) {
            val i = Intent(context, SplashActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        }
    }

    private fun getNotificationData(
        pro: Boolean,
        data: Intent?
    ): Pair<String, Map<String, Any?>?> {
        // A missing code falls through to the else branch, so the raw code value itself is
        // reported as the view type.
        var code = data?.getStringExtra(NOTIFICATION_CODE) ?: ""
        // premium users have nothing to pay, so the payment notification just opens the app
        if (code == "203" && pro) {
            code = "0000"
        }
        // For example, code "1003" with song extra "42" gives ("SingSolo", {song: "42"}), while an
        // unknown code "77" gives ("77", null).
        return when (code) {
            "1001" -> Pair(
                "ArtistProfile",
                mapOf(
                    "profile" to data?.getStringExtra(NOTIFICATION_PROFILE)
                )
            )
            "1002" -> Pair(
                "SingCollab",
                mapOf(
                    "duoRecord" to data?.getStringExtra(
                        NOTIFICATION_DUO_RECORD
                    )
                )
            )
            "1003" -> Pair(
                "SingSolo",
                mapOf(
                    "song" to data?.getStringExtra(
                        NOTIFICATION_SONG_ID
                    )
                )
            )
            "203" -> Pair("Pay", null)
            "0000" -> Pair("OpenApp", null)
            "1021" -> Pair("SuccessRecord", null)
            else -> Pair(code, null)
        }
    }

    private fun sendNotificationClickEvent(context: Context?, data: Intent?) {
        val message = data?.getStringExtra(NOTIFICATION_BODY) ?: ""
        val preferences = AppPreferences(context)
        val country = preferences.getValue("country")
        val user = preferences.getUser("user")
        // The premium flag is passed so that code "203" is reported as OpenApp for pro users.
        val getData = getNotificationData(user.premium, data)

        // Each id field is null unless the matching code put that key in the map.
        KsEvents.getInstance().sendClickNotification(
            username = user.username,
            message = message,
            country = country,
            clickTime = System.currentTimeMillis().millisToDateString(),
            viewType = getData.first,
            songId = (getData.second?.get("song"))?.toString(),
            profile = (getData.second?.get("profile"))?.toString(),
            duoRecord = (getData.second?.get("duoRecord"))?.toString()
        )
    }

    companion object {
        @JvmStatic
        val TAG: String = NotificationReceiver::class.java.simpleName
        const val NOTIFICATION_TITLE = "NR_message_title"
        const val NOTIFICATION_BODY = "NR_message_body"
        const val NOTIFICATION_CODE = "NR_message_code"
        const val NOTIFICATION_DUO_RECORD = "NR_duo_record"
        const val NOTIFICATION_SONG_ID = "NR_song_id"
        const val NOTIFICATION_PROFILE = "NR_profile_id"
        const val GENERIC_NOTIFY_ACTION = "general_notification_receiver"
    }
}
