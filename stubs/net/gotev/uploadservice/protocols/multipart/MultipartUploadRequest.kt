// Stand-in for Android Upload Service 4.x's MultipartUploadRequest (net.gotev:uploadservice): a multipart/form-data
// upload of the added parameters and files.
package net.gotev.uploadservice.protocols.multipart

import android.content.Context
import net.gotev.uploadservice.HttpUploadRequest
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

class MultipartUploadRequest(context: Context, serverUrl: String) :
    HttpUploadRequest<MultipartUploadRequest>(context, serverUrl) {
    private val fileParameters = ArrayList<String>()

    /**
     * This takes no file name or content type, unlike the library's optional arguments, so the
     * name and guessed type always come from the path.
     */
    fun addFileToUpload(filePath: String, parameterName: String): MultipartUploadRequest {
        files += File(filePath)
        fileParameters += parameterName
        return this
    }

    override fun buildBody(): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        parameters.forEach { builder.addFormDataPart(it.first, it.second) }
        files.forEachIndexed { i, file ->
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            builder.addFormDataPart(fileParameters[i], file.name, RequestBody.create(MediaType.parse(type), file))
        }
        return builder.build()
    }
}
