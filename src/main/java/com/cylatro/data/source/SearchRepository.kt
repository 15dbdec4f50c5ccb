/*
 * Contract for running a search from SearchParams, with the outcome wrapped in Result.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults

interface SearchRepository {
    suspend fun search(params: SearchParams): Result<SearchResults>
}
