package com.cylatro.data.source.remote.response

import com.google.gson.annotations.SerializedName
import com.cylatro.data.source.remote.RemoteSong

/**
 * Response model carrying a remote song
 */
data class GetSongResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("data")
    val data: RemoteSong?,
    @SerializedName("detail")
    val detail: String?
)
