/*
 * Wraps a NotificationHandler as an upload task observer and forwards every lifecycle callback to
 * it. On error it also logs and reports the exception and stores the next attempt's notification
 * id in the shared companion map. On success it forwards first, then a coroutine verifies the
 * checksum, reports the result, broadcasts a local delete request and clears the map entry.
 */
package com.cylatro.util

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.crashlytics.android.Crashlytics
import com.cylatro.KSApplication
import com.cylatro.helper.MPEvents

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.task.NotificationHandler
import net.gotev.uploadservice.observer.task.UploadTaskObserver

import org.json.JSONObject

class UploadNotificationHandler(private val notificationHandler: NotificationHandler) : UploadTaskObserver {

    override fun onProgress(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig) {
        notificationHandler.onProgress(info, notificationId, notificationConfig)
    }

    override fun onStart(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig) {
        notificationHandler.onStart(info, notificationId, notificationConfig)
    }

    override fun onCompleted(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig) {
        notificationHandler.onCompleted(info, notificationId, notificationConfig)
    }

    override fun onError(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig, exception: Throwable) {
        Crashlytics.logException(exception)
        MPEvents.getInstance().sendUploadError(info, exception)
        // A later failure of the same upload overwrites the entry; for example, a failure under
        // notification id 7 stores 8.
        uploadNotificationMap[info.uploadId] = notificationId + 1

        notificationHandler.onError(info, notificationId, notificationConfig, exception)
    }

    override fun onSuccess(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig, response: ServerResponse) {
        notificationHandler.onSuccess(info, notificationId, notificationConfig, response)

        // The launch returns at once, so the library's success callback does not wait for the
        // checksum check or the broadcast.
        MainScope().launch {

            // The checksum comparison runs on the IO dispatcher, and the result is then reported
            // back on the main thread.
            val valid = withContext(Dispatchers.IO) { checksumMatches(info.uploadId, response) }
            MPEvents.getInstance().sendUploadSuccess(info, response, valid)

            // Ask for any persisted upload data to be deleted
            LocalBroadcastManager.getInstance(KSApplication.getInstance())
                    .sendBroadcast(Intent("upload_delete_action").apply {
                        putExtra("upload_id", info.uploadId)
                    })

            // Clears the id recorded by onError, so an upload that succeeds on a retry leaves no
            // entry behind.
            uploadNotificationMap.remove(info.uploadId)
        }
    }

    /**
     * Checking if local checksum matches the one returned from server,
     * returns true if matches, otherwise false.
     */
    suspend fun checksumMatches(uploadId: String, response: ServerResponse): Boolean = try {
        val json = JSONObject(response.bodyString)
        val checksum1 = json.optJSONObject("data")?.optString("video")
        val checksum2 = KSApplication.getInstance().uploadBroker.getUploadData(uploadId)?.checksum
        // This is false when no upload data is stored for the id. For example, a server
        // "data.video" of "a1" against a stored "a1" gives true, and any parse failure falls into
        // the catch as false.
        checksum2 != null && checksum2 == checksum1
    } catch (e: Throwable) {
        false
    }

    companion object {
        // Notification id for the next attempt of each failed upload, by upload id.
        val uploadNotificationMap = mutableMapOf<String, Int>()
    }
}
