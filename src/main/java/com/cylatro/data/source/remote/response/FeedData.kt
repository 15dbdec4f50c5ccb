/*
 * Gson-mapped feed page holding pages, records and total; profiles and duetProfiles have no
 * @SerializedName, so Gson matches them by property name, and duetProfiles may hold null entries.
 */
package com.cylatro.data.source.remote.response

import com.google.gson.annotations.SerializedName
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import java.io.Serializable

data class FeedData(
    @SerializedName("pages") val pages: Int,
    @SerializedName("records") val records: List<Recording>,
    val profiles: List<Profile>,
    val duetProfiles: List<Profile?>,
    @SerializedName("total") val total: Long
) : Serializable
