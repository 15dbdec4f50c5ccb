/*
 * Hashtag search reply. Built without arguments, it reports failure with an empty hashtag list.
 */
package com.cylatro.search

import com.google.gson.annotations.SerializedName
import com.cylatro.data.source.remote.RemoteHashtag

data class SearchResults(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("hashtags")
    val hashtags: List<RemoteHashtag> = listOf()
)
