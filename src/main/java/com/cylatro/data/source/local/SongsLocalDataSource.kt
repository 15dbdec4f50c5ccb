/*
 * Reads songs from SongsDao and saves them on the injected dispatcher, turning a missing row or
 * any exception thrown by the lookup into Result.Error instead of throwing.
 */
package com.cylatro.data.source.local

import com.cylatro.data.Result
import com.cylatro.data.source.SongsDataSource
import com.cylatro.data.source.base.Song
import com.cylatro.di.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongsLocalDataSource(
    private val songsDao: SongsDao,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : SongsDataSource {

    override suspend fun getSong(songId: Int): Result<Song> = withContext(ioDispatcher) {
        try {
            val song = songsDao.getSongById(songId)

            if (song != null) {
                Result.Success(song)
            } else {
                Result.Error(Exception("Song not found!"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun saveSong(song: Song) = withContext(ioDispatcher) {
        // The DAO takes LocalSong, so callers must pass one; any other Song type throws
        // ClassCastException out of saveSong.
        songsDao.insertSong(song as LocalSong)
    }

}
