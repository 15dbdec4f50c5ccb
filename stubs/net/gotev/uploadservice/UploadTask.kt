// Part of the Android Upload Service 4.x stand-in (net.gotev:uploadservice): sends one upload with OkHttp on a background
// thread, telling the configured UploadTaskObserver onStart, onProgress, onSuccess or onError, then onCompleted.
package net.gotev.uploadservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.exceptions.UploadError
import net.gotev.uploadservice.exceptions.UserCancelledUploadException
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.task.UploadTaskObserver
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

internal class UploadTask(
    private val context: Context,
    private val uploadId: String,
    private val url: String,
    private val method: String,
    private val headers: List<Pair<String, String>>,
    private val body: RequestBody,
    private val fixedLength: Boolean,
    private val filesToDelete: List<File>
) {
    private val startTime = System.currentTimeMillis()
    private val totalBytes = body.contentLength()
    @Volatile private var uploadedBytes = 0L

    /**
     * numberOfRetries is always 0 here because nothing is retried.
     */
    private fun info() = UploadInfo(uploadId, startTime, uploadedBytes, totalBytes, 0)

    fun start() {
        registerCancelReceiver(context)
        executor.execute { run() }
    }

    private fun run() {
        val notificationId = notificationIds.incrementAndGet()
        val config = UploadServiceConfig.notificationConfigFactory(context, uploadId)
        val observer = UploadServiceConfig.notificationHandlerFactory(context)
        val request = Request.Builder().url(url).method(method, CountingBody(notificationId, config, observer)).apply {
            headers.forEach { addHeader(it.first, it.second) }
        }.build()
        val call = client.newCall(request)
        running[uploadId] = call
        observer.onStart(info(), notificationId, config)
        try {
            call.execute().use { r ->
                val response = ServerResponse(r.code(), r.body()?.bytes() ?: ByteArray(0),
                    r.headers().names().associateWith { r.header(it) ?: "" })
                if (UploadServiceConfig.isDebug) Log.d(TAG, "$uploadId: HTTP ${response.code} ${response.bodyString}")
                if (!r.isSuccessful) throw UploadError(response)
                filesToDelete.forEach { it.delete() }
                observer.onSuccess(info(), notificationId, config, response)
            }
        } catch (e: Throwable) {
            Log.w(TAG, "upload $uploadId failed", e)
            observer.onError(info(), notificationId, config, if (call.isCanceled) UserCancelledUploadException() else e)
        } finally {
            running.remove(uploadId, call)
            observer.onCompleted(info(), notificationId, config)
        }
    }

    /** The request body as given, counting the bytes written and reporting each new whole percent. */
    private inner class CountingBody(
        private val notificationId: Int,
        private val config: UploadNotificationConfig,
        private val observer: UploadTaskObserver
    ) : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = if (fixedLength) totalBytes else -1

        override fun writeTo(sink: BufferedSink) {
            uploadedBytes = 0
            var percent = -1L
            val counting = Okio.buffer(object : ForwardingSink(sink) {
                override fun write(source: okio.Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    uploadedBytes += byteCount
                    val now = if (totalBytes > 0) uploadedBytes * 100 / totalBytes else 0
                    if (now != percent) {
                        percent = now
                        observer.onProgress(info(), notificationId, config)
                    }
                }
            })
            body.writeTo(counting)
            counting.flush()
        }
    }

    companion object {
        private const val TAG = "UploadService"
        private val executor = Executors.newCachedThreadPool()
        /**
         * Every upload shares this one OkHttp client, whereas the library's default HTTP stack
         * uses HttpURLConnection.
         */
        private val client = OkHttpClient()
        private val notificationIds = AtomicInteger()
        private val running = ConcurrentHashMap<String, Call>()
        private var cancelReceiverRegistered = false

        internal fun cancelAction(context: Context) = "${context.packageName}.uploadservice.cancel"

        @Synchronized
        private fun registerCancelReceiver(context: Context) {
            if (cancelReceiverRegistered) return
            cancelReceiverRegistered = true
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    intent.getStringExtra("uploadId")?.let { running[it]?.cancel() }
                }
            }
            val filter = IntentFilter(cancelAction(context))
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(receiver, filter)
        }
    }
}
