/*
 * Fetches the initial dialog list from InitialDialogService on the IO dispatcher. It returns the
 * dialogs only when the HTTP call succeeds and the body's success flag is true; otherwise it turns
 * the response into a typed HttpException through toException.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.Result
import com.cylatro.data.source.InitialDialogDataSource
import com.cylatro.data.source.base.InitialDialogInfo
import com.cylatro.di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitialDialogRemoteDataSource @Inject constructor(
    @SuppressWarnings("SpellCheckingInspection") @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val initialDialogService: InitialDialogService
) : InitialDialogDataSource {

    override suspend fun fetchInitialDialogs(): Result<List<InitialDialogInfo>> = withContext(ioDispatcher) {
        val response = initialDialogService.fetchInitialDialogs()

        if (response.isSuccessful && response.body()?.success == true) {
            // A body that reports success but has no dialogs list still gives an error built from
            // the response.
            response.body()?.dialogs?.let { Result.Success(it) } ?: Result.Error(response.toException())

        } else {
            Result.Error(response.toException())
        }
    }
}
