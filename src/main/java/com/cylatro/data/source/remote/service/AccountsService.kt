/*
 * Retrofit API that posts a CheckEmailRequest as the JSON body to user/check and returns the
 * CheckEmailResponse wrapped in a Response.
 */
package com.cylatro.data.source.remote.service

import com.cylatro.data.source.remote.request.CheckEmailRequest
import com.cylatro.data.source.remote.response.CheckEmailResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountsService {
    @POST("user/check")
    suspend fun checkEmail(@Body checkEmailRequest: CheckEmailRequest): Response<CheckEmailResponse>
}
