/*
 * Implements AccountsRepository by passing checkEmail to the remote data source on the injected
 * dispatcher, which defaults to Dispatchers.IO. The Espresso idling counter is raised before the
 * call and lowered in a finally block, so it returns to its level even when the source throws or
 * the coroutine is cancelled.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource
import com.cylatro.entity.User
import com.cylatro.util.EspressoIdlingResource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultAccountsRepository @Inject constructor(
        @RemoteDataSource private val accountsRemoteDataSource: AccountsDataSource,
        @IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AccountsRepository {

    override suspend fun checkEmail(email: String): Result<Boolean> {
        // Mark the app as busy for Espresso while the request runs
        EspressoIdlingResource.increment()
        return try {
            withContext(ioDispatcher) {
                accountsRemoteDataSource.checkEmail(email)
            }
        } finally {
            EspressoIdlingResource.decrement()
        }
    }

    suspend fun signInFacebook(email: String, password: String, platform: String, brand: String, modelName: String, os: String, regId: String): Result<User> {
        TODO("not implemented")
    }

}
