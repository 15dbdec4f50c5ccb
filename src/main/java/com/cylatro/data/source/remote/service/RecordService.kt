/*
 * Multipart PUT to record/update with an Authorization header, description, record id and optional
 * file. It returns a Call<Void>, so the caller executes or enqueues it and reads only the status.
 */
package com.cylatro.data.source.remote.service

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part

interface RecordService {

    @Multipart
    @PUT("record/update")
    fun updateRecord(
        @Header("Authorization") authorizationToken: String?,
        @Part("description") description: RequestBody?,
        @Part("record_id") recordId: RequestBody?,
        @Part file: MultipartBody.Part?
    ): Call<Void>
}
