/*
 * Suspending lookup of a Double offset for an audio path and song ID.
 */
package com.cylatro.data.source

interface PreviewRepository {
    suspend fun getOffset(audioPath: String, songId: String): Double
}
