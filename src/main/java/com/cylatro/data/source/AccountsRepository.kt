package com.cylatro.data.source

import com.cylatro.data.Result

/**
 * Interface to the data layer.
 */
interface AccountsRepository {

    /**
     * Result of checking the given email, wrapped in a Result.
     */
    suspend fun checkEmail(email: String): Result<Boolean>
}
