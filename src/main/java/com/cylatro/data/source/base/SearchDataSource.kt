/*
 * Declares a suspend search contract that returns SearchResults wrapped in a Result.
 */
package com.cylatro.data.source.base

import com.cylatro.data.Result
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults

interface SearchDataSource {
    suspend fun search(params: SearchParams): Result<SearchResults>
}
