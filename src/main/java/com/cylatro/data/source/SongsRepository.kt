/*
 * Read-only repository contract that looks up a song by id, wrapped in Result.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.data.source.base.Song

interface SongsRepository {
    suspend fun getSong(songId: Int): Result<Song>
}
