package com.cylatro.data.source.base

/**
 * Content and action of the initial dialog.
 */
interface InitialDialogInfo {
    /**
     * Title, header and call-to-action text are non-null; subtitle, description and image URLs may
     * be null.
     */
    fun getTitle(): String
    fun getSubtitle(): String?
    fun getHeader(): String
    fun getDescription(): String?
    fun getCallToActionText(): String
    fun getMainImageUrl(): String?
    fun getBackgroundImageUrl(): String?
    fun getDialogAction(): DialogAction
    fun getMaxTimes(): Int
}
