/*
 * Builds the PendingIntents for upload notification actions. Cancel comes from the upload library,
 * while delete and retry are broadcasts to UploadActionReceiver that carry the upload id.
 */
package com.cylatro.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import net.gotev.uploadservice.extensions.getCancelUploadIntent

object UploadNotificationActions {

    fun cancel(context: Context, uploadId: String): PendingIntent {
        return context.getCancelUploadIntent(uploadId)
    }

    fun delete(context: Context, uploadId: String): PendingIntent {
        val intent = Intent(context, UploadActionReceiver::class.java)
        intent.action = "upload_delete_action"
        intent.putExtra("upload_id", uploadId)

        // The request code is the upload id's hash, and the action string keeps delete and retry
        // apart for the same upload; FLAG_UPDATE_CURRENT replaces the extras of a matching pending
        // intent.
        return PendingIntent.getBroadcast(context, uploadId.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun retry(context: Context, uploadId: String): PendingIntent {
        val intent = Intent(context, UploadActionReceiver::class.java)
        intent.action = "upload_retry_action"
        intent.putExtra("upload_id", uploadId)

        return PendingIntent.getBroadcast(context, uploadId.hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
