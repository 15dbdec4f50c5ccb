// Stand-in for Android Upload Service 4.x's HttpUploadRequest (net.gotev:uploadservice): method, headers, parameters and
// options of an upload; startUpload runs it on a background thread (UploadTask) and returns its upload id.
package net.gotev.uploadservice

import android.content.Context
import okhttp3.RequestBody
import java.io.File
import java.util.UUID

abstract class HttpUploadRequest<B : HttpUploadRequest<B>>(protected val context: Context, protected val serverUrl: String) {
    private var method = "POST"
    private val headers = ArrayList<Pair<String, String>>()
    protected val parameters = ArrayList<Pair<String, String>>()
    protected val files = ArrayList<File>()
    private var uploadId = UUID.randomUUID().toString()
    private var autoDeleteFiles = false
    private var fixedLengthStreaming = true

    @Suppress("UNCHECKED_CAST")
    private fun self() = this as B

    fun setMethod(method: String): B = self().also { this.method = method.uppercase() }

    fun setAutoDeleteFilesAfterSuccessfulUpload(autoDeleteFiles: Boolean): B = self().also { this.autoDeleteFiles = autoDeleteFiles }

    fun setUploadID(uploadID: String): B = self().also { this.uploadId = uploadID }

    fun setUsesFixedLengthStreamingMode(fixedLength: Boolean): B = self().also { this.fixedLengthStreaming = fixedLength }

    fun addHeader(headerName: String, headerValue: String): B = self().also { headers += headerName to headerValue }

    fun addParameter(paramName: String, paramValue: String): B = self().also { parameters += paramName to paramValue }

    protected abstract fun buildBody(): RequestBody

    /**
     * Runs the upload on a thread pool in this process with no foreground service, whereas the
     * library hands each upload to its own upload service.
     */
    fun startUpload(): String {
        val appContext = UploadServiceConfig.context ?: context.applicationContext ?: context
        UploadTask(appContext, uploadId, serverUrl, method, headers.toList(), buildBody(), fixedLengthStreaming,
            if (autoDeleteFiles) files.toList() else emptyList()).start()
        return uploadId
    }
}
