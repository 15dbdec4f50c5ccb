/*
 * Gson reply model whose JSON "data" key fills dialogs; all fields are nullable, so absent keys
 * read as null.
 */
package com.cylatro.data.source.remote.response

import com.google.gson.annotations.SerializedName
import com.cylatro.data.source.remote.RemoteInitialDialogInfo

data class GetInitialDialogResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("data")
    val dialogs: List<RemoteInitialDialogInfo>?,
    @SerializedName("detail")
    val detail: String?
)
