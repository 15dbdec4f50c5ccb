/*
 * Retrofit endpoint that returns one song's info by id, wrapped in Response so callers can check
 * its status.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.source.remote.response.GetSongResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SongsService {
    @GET("song/{songId}/info")
    suspend fun getSong(@Path("songId") songId: Int): Response<GetSongResponse>
}
