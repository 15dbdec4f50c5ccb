/*
 * Implements SearchRepository by handing the search parameters straight to the injected remote
 * search data source, with the call moved onto the IO dispatcher.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.data.source.base.SearchDataSource
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DefaultSearchRepository  @Inject constructor(
    @RemoteDataSource val remoteDataSource: SearchDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : SearchRepository {
    /**
     * The remote Result, success or error, is returned unchanged, with no caching or local
     * fallback.
     */
    override suspend fun search(params: SearchParams): Result<SearchResults> = withContext(ioDispatcher) {
        val remoteResult =  remoteDataSource.search(params)
        remoteResult
    }
}
