/*
 * Handles upload lifecycle callbacks from the Cloudinary listener service and turns them into
 * local broadcasts, analytics events and updates to the stored upload record. onStart clears the
 * last progress and stamps the start time. onProgress keeps the latest byte counts, which onError,
 * onReschedule and onSuccess read to report percentage, size and elapsed seconds. Broker lookups
 * and saves run in coroutines on the IO dispatcher. Every broadcast uses the
 * "recording_process_action" action, with "state" set to 0 for progress, -2 for a retryable
 * failure and -1 for a final one.
 */
package com.cylatro.services

import android.content.Intent
import android.os.Binder
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cloudinary.android.callback.ErrorInfo
import com.cloudinary.android.callback.ListenerService
import com.crashlytics.android.Crashlytics
import com.cylatro.KSApplication
import com.cylatro.helper.MPEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KsCloudinaryService : ListenerService() {

    private var latestRequestId: String? = null
    /**
     * Byte counts from the most recent onProgress, or null until one arrives after onStart; error,
     * reschedule and success reports fall back to 0 when it is null.
     */
    private var latestProgress: UploadProgress? = null
    /**
     * Epoch milliseconds set in onStart; the other callbacks report (now - timeStart) / 1000
     * truncated to whole seconds, so 12,750 ms is sent as 12.
     */
    private var timeStart = 0L
    private val ioScope = CoroutineScope(Dispatchers.IO + Job())

    data class UploadProgress(val movedBytes: Long, val totalBytes: Long)

    private fun sendErrorBroadcast(requestId: String, id: Long) {
        val intentData = Intent("recording_process_action").apply {
            putExtra("state", -1)
            putExtra("record_id", id)
            putExtra("request_id", requestId)
        }
        sendProcessingEvent(intentData)
    }

    private fun sendProcessingEvent(data: Intent) {
        val mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        mLocalBroadcastManager.sendBroadcast(data)
    }

    private fun sendProgressBroadcast(requestId: String, progress: Double) {
        val intentData = Intent("recording_process_action").apply {
            putExtra("state", 0)
            putExtra("request_id", requestId)
            putExtra("progress", progress)
        }
        sendProcessingEvent(intentData)
    }

    private fun sendRetryBroadcast(requestId: String, id: Long) {
        val intentData = Intent("recording_process_action").apply {
            putExtra("state", -2)
            putExtra("record_id", id)
            putExtra("request_id", requestId)
        }
        sendProcessingEvent(intentData)
    }

    /**
     * Binding returns an empty Binder with no methods, so a bound client gets no interface to
     * call.
     */
    override fun onBind(intent: Intent?): IBinder? = object : Binder() {}

    override fun onError(requestId: String, error: ErrorInfo?) {
        ioScope.launch {
            val uploadBroker = KSApplication.getInstance().uploadBroker
            val uploadData = uploadBroker.getUploadDataByRequestId(requestId)
            if (uploadData != null) {
                val exception = Exception("code: ${error?.code}. " +
                        "message: ${error?.description}")
                Crashlytics.logException(exception)
                val spentTime = (System.currentTimeMillis() - timeStart)
                // The reported percentage uses the full 0–100 scale, not the halved value from
                // onProgress; 250 of 1000 bytes is sent as 25.0.
                MPEvents.getInstance().sendUploadError(
                    uploadData.id,
                    uploadData.retries,
                    latestProgress?.let { it.movedBytes.toDouble() / it.totalBytes * 100 } ?: 0.0,
                    latestProgress?.totalBytes ?: 0L,
                    (spentTime / 1000).toInt(),
                    exception
                )
                // The retries count is raised only in onReschedule, so this compares against
                // reschedules already recorded: 9 still sends the retry broadcast (state -2),
                // while 10 or more sends the final error broadcast (state -1). Both branches also
                // send the same processing-error event.
                if (uploadData.retries < 10) {
                    sendRetryBroadcast(requestId, uploadData.id)
                    MPEvents.getInstance().sendRecordProcessingError(uploadData.id)
                } else {
                    sendErrorBroadcast(requestId, uploadData.id)
                    MPEvents.getInstance().sendRecordProcessingError(uploadData.id)
                }
            }
        }
    }

    override fun onProgress(requestId: String, bytes: Long, totalBytes: Long) {
        latestProgress = UploadProgress(bytes, totalBytes)
        // Divided by 2 so the upload fills only 0–50 of the progress scale; 500 of 1000 bytes
        // broadcasts 25.0. With totalBytes 0 the double division gives NaN or Infinity instead of
        // throwing.
        val progress = (bytes.toDouble() / totalBytes * 100 / 2)
        sendProgressBroadcast(requestId, progress)
    }

    override fun onReschedule(requestId: String, error: ErrorInfo?) {
        ioScope.launch {
            val uploadBroker = KSApplication.getInstance().uploadBroker
            val uploadData = uploadBroker.getUploadDataByRequestId(requestId)
            if (uploadData != null) {
                // The count is raised and saved before the event is sent, so the event carries the
                // new value and a later onError checks its limit against it.
                uploadData.retries += 1
                uploadBroker.saveUpload(uploadData)

                val exception = Exception("code: ${error?.code}. " +
                        "message: ${error?.description}")
                Crashlytics.logException(exception)
                val spentTime = (System.currentTimeMillis() - timeStart)
                MPEvents.getInstance().sendUploadReschedule(
                    uploadData.id,
                    uploadData.retries,
                    latestProgress?.let { it.movedBytes.toDouble() / it.totalBytes * 100 } ?: 0.0,
                    latestProgress?.totalBytes ?: 0L,
                    (spentTime / 1000).toInt(),
                    exception
                )
            }
        }
    }

    override fun onStart(requestId: String) {
        latestRequestId = requestId
        // Cleared so that size and percentage from an earlier upload are not reported for this
        // one.
        latestProgress = null
        timeStart = System.currentTimeMillis()
        ioScope.launch {
            val uploadBroker = KSApplication.getInstance().uploadBroker
            val uploadData = uploadBroker.getUploadDataByRequestId(requestId)
            if (uploadData != null) {
                // latestProgress was just cleared, so the size sent here is 0 unless a progress
                // callback lands before this coroutine runs.
                MPEvents.getInstance().sendUploadStart(
                    uploadData.id,
                    latestProgress?.totalBytes ?: 0L
                )
            }
        }
    }

    override fun onSuccess(requestId: String, resultData: MutableMap<Any?, Any?>?) {
        ioScope.launch {
            val uploadBroker = KSApplication.getInstance().uploadBroker
            val uploadData = uploadBroker.getUploadDataByRequestId(requestId)
            if (uploadData != null) {
                val spentTime = (System.currentTimeMillis() - timeStart)
                // Uses "url" first, then "secure_url", and falls back to an empty string when
                // neither key is present or resultData is null.
                val url = resultData?.let { (it["url"] ?: it["secure_url"] ?: "").toString() } ?: ""

                MPEvents.getInstance().sendUploadSuccess(
                    uploadData.id,
                    (spentTime / 1000).toInt(),
                    latestProgress?.totalBytes ?: 0L,
                    uploadData.retries,
                    200,
                    "Recording uploaded",
                    false,
                    url
                )
                // The record is marked uploaded and its retries reset before it goes to
                // cloudinaryUploadSuccess, so the broker receives the updated record, and only
                // then is it saved.
                uploadData.uploaded = true
                uploadData.uploadUrl = url
                uploadData.retries = 0
                uploadBroker.cloudinaryUploadSuccess(uploadData)
                uploadBroker.saveUpload(uploadData)
            }
        }
    }
}
