/*
 * Declares the Retrofit GET call for initial dialogs, returning Response so callers can inspect
 * the status code.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.source.remote.response.GetInitialDialogResponse
import retrofit2.Response
import retrofit2.http.GET

interface InitialDialogService {

    @GET("user_profile/popup")
    suspend fun fetchInitialDialogs(): Response<GetInitialDialogResponse>

}
