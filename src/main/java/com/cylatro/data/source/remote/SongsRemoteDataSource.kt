/*
 * Fetches one song through SongsService on the IO dispatcher and returns it as a Result, taking
 * the song from the data field of the response body.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.Result
import com.cylatro.data.Result.Error
import com.cylatro.data.Result.Success
import com.cylatro.data.source.SongsDataSource
import com.cylatro.data.source.base.Song
import com.cylatro.di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongsRemoteDataSource @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val songsService: SongsService
) : SongsDataSource {
    override suspend fun getSong(songId: Int): Result<Song> = withContext(ioDispatcher) {
        try {
            val response = songsService.getSong(songId)
            if (response.isSuccessful) {
                // A missing body or a null data field both throw NullPointerException here, which
                // the catch returns as Error.
                Success(response.body()!!.data ?: throw NullPointerException())
            } else
                Error(Exception(response.message()))
        } catch (e: Exception) {
            // Each failure is wrapped again with only its message, so the original exception type
            // and stack trace do not reach callers.
            Error(Exception(e.message))
        }
    }

    override suspend fun saveSong(song: Song) {
        TODO("not implemented")
    }
}
