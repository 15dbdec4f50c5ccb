// Stand-in for Android Upload Service 4.x's Context extensions (net.gotev:uploadservice): the intent that cancels a running upload.
package net.gotev.uploadservice.extensions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import net.gotev.uploadservice.UploadTask

fun Context.getCancelUploadIntent(uploadId: String): PendingIntent {
    val intent = Intent(UploadTask.cancelAction(this)).setPackage(packageName).putExtra("uploadId", uploadId)
    return PendingIntent.getBroadcast(this, uploadId.hashCode(), intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}
