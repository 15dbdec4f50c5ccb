/*
 * Wraps the remote initial-dialog source and implements the same InitialDialogDataSource contract,
 * so callers use one fetch call that runs on the IO dispatcher.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.data.source.base.InitialDialogInfo
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitialDialogRepository @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    @RemoteDataSource private val initialDialogDataSource: InitialDialogDataSource
) : InitialDialogDataSource {
    /**
     * The remote Result is passed through unchanged. The dispatcher defaults to Dispatchers.IO
     * when none is given.
     */
    override suspend fun fetchInitialDialogs(): Result<List<InitialDialogInfo>> =
        withContext(ioDispatcher) {
            initialDialogDataSource.fetchInitialDialogs()
        }
}
