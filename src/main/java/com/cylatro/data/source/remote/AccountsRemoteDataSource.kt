/*
 * Asks the accounts service whether an email exists and maps the HTTP outcome to a Result on the
 * IO dispatcher: any 2xx status gives true, 404 gives false, and every other status or thrown
 * exception becomes Result.Error.
 */
package com.cylatro.data.source.remote

import com.cylatro.data.Result
import com.cylatro.data.source.AccountsDataSource
import com.cylatro.data.source.remote.request.CheckEmailRequest
import com.cylatro.data.source.remote.service.AccountsService
import com.cylatro.di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountsRemoteDataSource @Inject constructor(
    @SuppressWarnings("SpellCheckingInspection") @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val accountsService: AccountsService
) : AccountsDataSource {

    override suspend fun checkEmail(email: String): Result<Boolean> = withContext(ioDispatcher) {
        try {
            val response = accountsService.checkEmail(CheckEmailRequest(email))

            if (response.isSuccessful) {
                Result.Success(true)

            } else if (response.code() == 404) {
                Result.Success(false)

            } else {
                Result.Error(Exception(response.message()))
            }

        } catch (e: Exception) {
            // Only the message is kept, so the original exception type and stack trace are lost; a
            // null message yields an Exception with no message.
            Result.Error(Exception(e.message))
        }
    }
}
