/*
 * Provides a local SearchDataSource with a no-argument constructor and a single suspend search
 * method returning Result of SearchResults.
 */
package com.cylatro.data.source.local

import com.cylatro.data.Result
import com.cylatro.data.source.base.SearchDataSource
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults

class SearchLocalDataSource() : SearchDataSource {
    override suspend fun search(params: SearchParams): Result<SearchResults> {
        TODO("not implemented")
    }
}
