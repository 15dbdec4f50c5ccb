/*
 * Holds a download's progress together with its expected total.
 */
package com.cylatro.data

data class DownloadState(val progress: Long, val total: Long)
