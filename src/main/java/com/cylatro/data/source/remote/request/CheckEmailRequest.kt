package com.cylatro.data.source.remote.request

import com.google.gson.annotations.SerializedName

/**
 * Request model for an email check
 * 
 * @property email The email to check
 */
data class CheckEmailRequest(
    @SerializedName("email")
    val email: String
)
