/*
 * A hashtag parsed by Gson from the "hashtag" and "num_records" JSON fields, which can be turned
 * into the local hashtag type.
 */
package com.cylatro.data.source.remote

import com.google.gson.annotations.SerializedName
import com.cylatro.data.source.base.Hashtag
import com.cylatro.data.source.local.LocalHashtag

class RemoteHashtag(
    @field:SerializedName("hashtag") override val name: String,
    @field:SerializedName("num_records") override val numRecords: Int
) : Hashtag {
    /**
     * Passes the name and record count to LocalHashtag by position, in that order.
     */
    fun toLocalHashtag() = LocalHashtag(
        name,
        numRecords
    )
}
