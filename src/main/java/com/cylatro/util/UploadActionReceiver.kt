/*
 * Handles taps on upload notification buttons. Each intent with an upload id first dismisses that
 * upload's notification. Then a retry action restarts the upload and a delete action discards it,
 * both through the application's upload broker. Any other action only dismisses the notification.
 */
package com.cylatro.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cylatro.KSApplication
import com.cylatro.helper.notificationManager

class UploadActionReceiver : BroadcastReceiver() {
    companion object {
        const val RETRY_ACTION = "upload_retry_action"
        const val DELETE_ACTION = "upload_delete_action"
        const val UPLOAD_ID     = "upload_id"
    }

    /**
     * The stored notification id is used to cancel the notification. The map entry is removed even
     * when no id was stored.
     */
    private fun deleteCurrentNotification(context: Context, uploadId: String) {

        UploadNotificationHandler.uploadNotificationMap[uploadId]?.let {
            context.notificationManager.cancel(it)
        }

        UploadNotificationHandler.uploadNotificationMap.remove(uploadId)
    }

    private fun retryRecordingUpload(recordId: String) {
        val app = KSApplication.getInstance()
        app.uploadBroker.attemptUpload(recordId)
    }

    private fun deleteRecording(recordId: String) {
        val app = KSApplication.getInstance()
        app.uploadBroker.deleteRecordingUpload(recordId)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            // A missing upload id or a null context throws NullPointerException before anything is
            // dismissed.
            val uploadId = intent.getStringExtra(UPLOAD_ID)!!
            if (context == null) throw NullPointerException()

            deleteCurrentNotification(context, uploadId)

            when (intent.action) {
                RETRY_ACTION  -> retryRecordingUpload(uploadId)
                DELETE_ACTION -> deleteRecording(uploadId)
            }
        }

    }
}
