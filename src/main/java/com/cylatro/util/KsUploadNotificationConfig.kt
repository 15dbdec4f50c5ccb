/*
 * Builds the notification settings the upload service shows for one upload, and registers a silent
 * upload channel. uploadNotificationFactory gives each status (progress, success, error,
 * cancelled) its own text and buttons. Every button, tap and dismissal is a PendingIntent from
 * UploadNotificationActions carrying the same uploadId. The factory reads its channel id from
 * UploadServiceConfig, so that library must be configured before the factory is called.
 */
package com.cylatro.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.cylatro.R
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadNotificationAction
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.placeholders.Placeholder

object KsUploadNotificationConfig {
    /**
     * The unique id of the channel. It should not change between updates
     */
    const val NOTIFICATION_CHANNEL_ID = "com.cylatro.upload"

    /**
     * Buttons for a cancelled upload: delete it or retry it. Each call builds a fresh list bound
     * to this uploadId.
     */
    private fun getCancelActions(
        context: Context,
        uploadId: String
    ): ArrayList<UploadNotificationAction> {
        val ret = ArrayList<UploadNotificationAction>()

        ret.add(
            UploadNotificationAction(
                R.drawable.ic_delete_white,
                context.getString(R.string.txt_delete),
                UploadNotificationActions.delete(context, uploadId)
            )
        )

        ret.add(
            UploadNotificationAction(
                R.drawable.ic_refresh_white,
                context.getString(R.string.txt_retry),
                UploadNotificationActions.retry(context, uploadId)
            )
        )

        return ret
    }

    /**
     * Buttons for a failed upload: cancel it or retry it.
     */
    private fun getErrorActions(
        context: Context,
        uploadId: String
    ): ArrayList<UploadNotificationAction> {
        val ret = ArrayList<UploadNotificationAction>()

        ret.add(
            UploadNotificationAction(
                R.drawable.ic_cancel_white,
                context.getString(R.string.txt_cancel),
                UploadNotificationActions.cancel(context, uploadId)
            )
        )

        ret.add(
            UploadNotificationAction(
                R.drawable.ic_refresh_white,
                context.getString(R.string.txt_retry),
                UploadNotificationActions.retry(context, uploadId)
            )
        )

        return ret
    }


    /**
     * While the upload runs, only a cancel button is offered.
     */
    private fun getProgressActions(
        context: Context,
        uploadId: String
    ): ArrayList<UploadNotificationAction> {
        val ret = ArrayList<UploadNotificationAction>()

        ret.add(
            UploadNotificationAction(
                R.drawable.ic_cancel_white,
                context.getString(R.string.txt_cancel),
                UploadNotificationActions.cancel(context, uploadId)
            )
        )

        return ret
    }

    /**
     * Tapping an error or cancelled notification gives the same retry intent as the retry button.
     */
    private fun getRetryIntent(context: Context, uploadId: String): PendingIntent? {
        return UploadNotificationActions.retry(context, uploadId)
    }

    /**
     * A repeated call with the same id updates the existing channel's name and description rather
     * than adding a second channel.
     */
    fun createUploadNotificationChannel(context: Context) {
        // Notification channel is available in Android O and up
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID, "KS Uploading",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Passing null removes the channel's sound. From Android O on, the channel's settings, not
        // per-notification flags, govern sound.
        channel.setSound(null, null)


        channel.description = "Uploading user recordings"

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // getSystemService can return null, and the !! turns that into a NullPointerException.
        notificationManager!!.createNotificationChannel(channel)
    }

    fun uploadNotificationFactory(context: Context, uploadId: String): UploadNotificationConfig {
        val title = context.getString(R.string.uploading_file)
        // Uses the library's configured default channel, not NOTIFICATION_CHANNEL_ID. The !!
        // throws if no default has been set.
        val notificationChannelId = UploadServiceConfig.defaultNotificationChannel!!

        // Placeholder.Progress is a token that the upload library replaces with live progress each
        // time it updates the notification.
        val progressNotification = UploadNotificationStatusConfig(
            title,
            Placeholder.Progress.toString(),
            R.drawable.logo_notification,
            actions            = getProgressActions(context, uploadId)
        )

        // The ElapsedTime placeholder's token is written into the text and filled in by the
        // library at display time. autoClear removes the notification once the upload succeeds.
        val successNotification = UploadNotificationStatusConfig(
            title,
            "Upload completed successfully in ${Placeholder.ElapsedTime}",
            R.drawable.logo_notification,
            autoClear           = true
        )

        // A failed upload is retried on tap, on the retry button and on swipe-away, and is
        // cancelled only through its cancel button. clearOnAction removes the notification when a
        // button is pressed.
        val errorNotification = UploadNotificationStatusConfig(
            title,
            context.getString(R.string.msg_upload_error),
            R.drawable.logo_notification,
            clickIntent         = getRetryIntent(context, uploadId),
            actions             = getErrorActions(context, uploadId),
            clearOnAction       = true,
            onDismissed         = UploadNotificationActions.retry(context, uploadId)
        )

        // Unlike the error case, swiping away a cancelled upload deletes it, while a tap still
        // retries.
        val cancelledNotification = UploadNotificationStatusConfig(
            title,
            context.getString(R.string.msg_upload_cancelled),
            R.drawable.logo_notification,
            clickIntent         = getRetryIntent(context, uploadId),
            actions             = getCancelActions(context, uploadId),
            clearOnAction       = true,
            onDismissed         = UploadNotificationActions.delete(context, uploadId)
        )

        // isRingToneEnabled requests a sound, but from Android O on, the silent channel created
        // above decides.
        return UploadNotificationConfig(
            notificationChannelId = notificationChannelId,
            isRingToneEnabled      = true,
            progress               = progressNotification,
            success                = successNotification,
            error                  = errorNotification,
            cancelled              = cancelledNotification
        )
    }
}
