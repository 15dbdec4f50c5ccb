/*
 * Serializable feed envelope; unlike the other response models, success and data are declared
 * non-null.
 */
package com.cylatro.data.source.remote.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeedResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: FeedData
) : Serializable
