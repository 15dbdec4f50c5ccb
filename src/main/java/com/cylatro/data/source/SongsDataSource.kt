/*
 * Song store contract: loads a song by id as a Result and persists songs.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.data.source.base.Song

interface SongsDataSource {
    suspend fun getSong(songId: Int): Result<Song>
    suspend fun saveSong(song: Song)
}
