/*
 * Gson-parsed offset reply; absent fields leave success false and the offset null.
 */
package com.cylatro.preview

import com.google.gson.annotations.SerializedName

data class OffsetResult (
                        @SerializedName("success") val success:Boolean = false,
                        @SerializedName("data") val offset:Double? = null
)
