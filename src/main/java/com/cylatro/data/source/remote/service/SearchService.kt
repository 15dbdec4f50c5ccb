/*
 * Posts SearchParams as the JSON body to search and returns the SearchResults wrapped in a
 * Response.
 */
package com.cylatro.data.source.remote.service

import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SearchService {
    @POST("search")
    suspend fun search(@Body searchParams: SearchParams): Response<SearchResults>
}
