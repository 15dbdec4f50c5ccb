/*
 * Three message hooks: one naming an app to download, one for a copied link and one for a
 * recording being prepared.
 */
package com.cylatro.presentation.listeners

interface ShareToastListener {

    fun showDownloadAppMessage(appName: String)

    fun showLinkCopied()

    fun showRecordingPreparing()

}
