/*
 * Runs a search through SearchService on the injected IO dispatcher and turns every outcome into a
 * Result: Success holds the response body, and Error covers everything else.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.Result
import com.cylatro.data.Result.Error
import com.cylatro.data.Result.Success
import com.cylatro.data.source.base.SearchDataSource
import com.cylatro.data.source.remote.service.SearchService
import com.cylatro.di.IoDispatcher
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SearchRemoteDataSource @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val searchService: SearchService,
) : SearchDataSource {
    override suspend fun search(params: SearchParams): Result<SearchResults> =
        withContext(ioDispatcher) {
            try {
                // A network failure of the call is returned as Error by the catch too.
                val response = searchService.search(params)
                if (response.isSuccessful) {
                    // A successful response with no body throws at the !!, and the catch returns
                    // that as Error instead of letting it crash the caller.
                    Success(response.body()!!)
                } else {
                    // A non-successful HTTP response becomes Error that carries only the response
                    // message.
                    Error(Exception(response.message()))
                }
            } catch (e: Exception) {
                Error(e)
            }
        }
}
