/*
 * Contract for a suspending lookup of a Double offset from an audio path and a song id.
 */
package com.cylatro.data.source.base

interface PreviewDataSource {
    suspend fun getOffset(audioPath: String, songId: String): Double
}
