/*
 * Multipart upload of a file plus an optional song part to record/offset, returning an
 * OffsetResult; ApiModule builds this service on its own base URL.
 */
package com.cylatro.data.source.remote.service

import com.cylatro.preview.OffsetResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PreviewService {

    @Multipart
    @POST("record/offset")
    suspend fun getOffset(
        @Part("song") songId: RequestBody?,
        @Part file: MultipartBody.Part
    ): Response<OffsetResult>
}
