package com.cylatro.data.source.remote.response

import com.google.gson.annotations.SerializedName

/**
 * Response model for an email check
 * 
 * @property success Whether the request was successful
 * @property data The data returned by the server
 * @property detail Detail message returned by the server
 */
data class CheckEmailResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("data")
    val data: String?,
    @SerializedName("detail")
    val detail: String?
)
