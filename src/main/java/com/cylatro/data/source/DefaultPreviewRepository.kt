/*
 * Implements PreviewRepository by handing getOffset, with its audio path and song id, straight to
 * the injected remote data source on the caller's coroutine context.
 */
package com.cylatro.data.source

import com.cylatro.data.source.base.PreviewDataSource
import com.cylatro.di.RemoteDataSource
import javax.inject.Inject

class DefaultPreviewRepository @Inject constructor(
    @RemoteDataSource val remoteDataSource: PreviewDataSource
): PreviewRepository {

    override suspend fun getOffset(
        audioPath: String,
        songId: String
    ): Double {
        return remoteDataSource.getOffset(audioPath, songId)
    }
}
