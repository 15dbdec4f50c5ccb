/*
 * Read-only contract for the initial dialog: its texts, its images, the DialogAction it triggers
 * and maxTimes. Nullable fields may be absent.
 */
package com.cylatro.data.source.base

/**
 * Content and action of the initial dialog.
 */
interface InitialDialogInfo {
    val title: String
    val subtitle: String?
    val header: String
    val description: String?
    val callToActionText: String
    val mainImageUrl: String?
    val backgroundImageUrl: String?
    val bottomBackgroundUrl: String?
    val dialogAction: DialogAction
    val maxTimes: Int
}
