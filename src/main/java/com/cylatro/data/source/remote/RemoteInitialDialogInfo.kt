/*
 * Holds the startup dialog content that Gson parses from JSON, with an action code turned into
 * DialogActionType by IntToDialogActionTypeAdapter. The dialogAction property joins that action
 * type with the one id field it needs, so a caller gets the action and its arguments as a single
 * value.
 */
package com.cylatro.data.source.remote

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.cylatro.data.source.base.DialogAction
import com.cylatro.data.source.base.DialogActionType
import com.cylatro.data.source.base.InitialDialogInfo

data class RemoteInitialDialogInfo(
    @SerializedName("background") override val backgroundImageUrl: String?,
    @SerializedName("bottom_background") override val bottomBackgroundUrl: String?,
    @SerializedName("header") override val header: String,
    @SerializedName("title") override val title: String,
    @SerializedName("subtitle") override val subtitle: String?,
    @SerializedName("image") override val mainImageUrl: String?,
    @SerializedName("description") override val description: String?,
    @SerializedName("cta_btn_text") override val callToActionText: String,
    @SerializedName("max_cant") override val maxTimes: Int,
    @JsonAdapter(IntToDialogActionTypeAdapter::class) @SerializedName("action") val actionId: DialogActionType?,
    @SerializedName("duo_record_id") val duoRecordId: Long?,
    @SerializedName("profile_id") val profileId: String?,
    @SerializedName("song_id") val songId: Long?
) : InitialDialogInfo {

    /**
     * This is computed again on every read, and nothing is cached. The matching id must be
     * present, or the !! assertion throws NullPointerException.
     */
    override val dialogAction: DialogAction
        get() = when (actionId) {
            DialogActionType.DO_NOTHING -> DialogAction(actionId, emptyList())
            // For example, GO_TO_PROFILE with profileId "p1" gives DialogAction(GO_TO_PROFILE,
            // ["p1"]). SOLO and JOIN pass their Long ids in the same way.
            DialogActionType.GO_TO_PROFILE -> DialogAction(actionId, listOf(profileId!!))
            DialogActionType.GO_TO_SOLO -> DialogAction(actionId, listOf(songId!!))
            DialogActionType.GO_TO_JOIN -> DialogAction(actionId, listOf(duoRecordId!!))
            DialogActionType.GO_TO_PAY -> DialogAction(actionId, emptyList())
            else -> throw RuntimeException("Unknown dialog action type")
        }
}
