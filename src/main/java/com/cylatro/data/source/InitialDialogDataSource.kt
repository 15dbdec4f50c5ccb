/*
 * Contract for a suspending fetch of the initial dialog list, wrapped in Result.
 */
package com.cylatro.data.source

import com.cylatro.data.Result
import com.cylatro.data.source.base.InitialDialogInfo

interface InitialDialogDataSource {
    suspend fun fetchInitialDialogs(): Result<List<InitialDialogInfo>>
}
