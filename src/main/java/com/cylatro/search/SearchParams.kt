/*
 * Search request body: the query text plus an optional result-type filter named only.
 */
package com.cylatro.search

import com.google.gson.annotations.SerializedName

data class SearchParams @JvmOverloads constructor(
    @SerializedName("search")
    val search: String,
    @SerializedName("only")
    val only: String? = null
)
