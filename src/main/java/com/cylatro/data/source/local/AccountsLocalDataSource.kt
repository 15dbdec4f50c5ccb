/*
 * A local AccountsDataSource whose checkEmail override returns a Result<Boolean> for the given
 * email address.
 */
package com.cylatro.data.source.local

import com.cylatro.data.Result
import com.cylatro.data.source.AccountsDataSource

class AccountsLocalDataSource : AccountsDataSource {
    override suspend fun checkEmail(email: String): Result<Boolean> =
        TODO("not implemented")

}
