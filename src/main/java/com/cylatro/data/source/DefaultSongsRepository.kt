/*
 * Serves single songs by checking the local data source first and falling back to the remote one,
 * copying each remote hit into local storage. getSong is the entry point: it marks the Espresso
 * idling resource busy, runs the lookup on the IO dispatcher and releases the resource afterwards.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.data.source.base.Song
import com.cylatro.data.source.remote.RemoteSong
import com.cylatro.di.IoDispatcher
import com.cylatro.di.LocalDataSource
import com.cylatro.di.RemoteDataSource
import com.cylatro.util.EspressoIdlingResource

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultSongsRepository @Inject constructor(
    @RemoteDataSource private val songsRemoteDataSource: SongsDataSource,
    @LocalDataSource private val songsLocalDataSource: SongsDataSource,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : SongsRepository {

    /**
     * A local success is returned at once. After a local miss, a remote error becomes a generic
     * Error and the remote error's details are dropped. A remote success is cast to RemoteSong and
     * saved locally before being returned.
     */
    suspend fun fetchSongFromRemoteOrLocal(songId: Int): Result<Song> {
        val localSong = songsLocalDataSource.getSong(songId)
        if (localSong is Result.Success) return localSong

        val remoteSong = songsRemoteDataSource.getSong(songId)
        if (remoteSong is Result.Error) {
            return Result.Error(Exception("Error fetching from remote and local"))
        }
        // Copy into local
        if (remoteSong !is Result.Success) throw IllegalStateException()
        refreshLocalDataSource(remoteSong.data as RemoteSong)
        return remoteSong
    }

    override suspend fun getSong(songId: Int): Result<Song> {
        // Keep the idling resource busy until the lookup finishes, even on failure
        EspressoIdlingResource.increment()
        return try {
            withContext(ioDispatcher) {
                fetchSongFromRemoteOrLocal(songId)
            }
        } finally {
            EspressoIdlingResource.decrement()
        }
    }

    /**
     * Converts the remote song to its local form with toLocalSong and stores it through the local
     * data source's saveSong.
     */
    suspend fun refreshLocalDataSource(remoteSong: RemoteSong) {
        songsLocalDataSource.saveSong(remoteSong.toLocalSong())
    }
}
