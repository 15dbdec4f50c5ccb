/*
 * Pairs a dialog action type with its arguments and maps each type to a fixed view-type label. The
 * when has no else branch, so every new DialogActionType value needs its own branch here.
 */
package com.cylatro.data.source.base

data class DialogAction(
    val actionType: DialogActionType,
    val arguments: List<Any>
) {
    val viewType get() = when (actionType) {
        DialogActionType.DO_NOTHING -> "ViewInformation"
        DialogActionType.GO_TO_PROFILE -> "ArtistProfile"
        DialogActionType.GO_TO_SOLO -> "SingSolo"
        DialogActionType.GO_TO_JOIN -> "SingArtist"
        DialogActionType.GO_TO_PAY -> "GetPremium"
        DialogActionType.GO_TO_DUET -> "SingDuet"
    }
}
