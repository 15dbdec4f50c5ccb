/*
 * A source that checks an email and returns the answer as Result.
 */
package com.cylatro.data.source

import com.cylatro.data.Result

interface AccountsDataSource {

    suspend fun checkEmail(email: String): Result<Boolean>

}
