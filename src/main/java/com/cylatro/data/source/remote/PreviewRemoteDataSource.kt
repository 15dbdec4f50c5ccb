/*
 * Uploads the audio file at a path, together with a song id, as a multipart request to the preview
 * service, and returns the offset it reports. A non-successful response gives 0.0.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.source.base.PreviewDataSource
import com.cylatro.data.source.remote.service.PreviewService
import com.cylatro.helper.orZero
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PreviewRemoteDataSource @Inject constructor(private val service: PreviewService) : PreviewDataSource {
    override suspend fun getOffset(audioPath: String, songId: String): Double {
        val file = File(audioPath)
        // The file's own name is sent as the part's filename, and its bytes are read only when the
        // request body is written.
        val audio = MultipartBody.Part.createFormData("audio", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
        val response = service.getOffset(
            RequestBody.create(MediaType.parse("multipart/form-data"), songId),
            audio
        )
        // Any failure while reading the response falls back to a zero offset
        return try {
            // A missing body or offset becomes null, which goes through orZero. Exceptions thrown
            // by service.getOffset itself are outside the try and still reach the caller.
            response.let { if (it.isSuccessful) it.body()?.offset.orZero() else 0.0 }
        } catch (e: Exception) {
            0.0
        }
    }
}
