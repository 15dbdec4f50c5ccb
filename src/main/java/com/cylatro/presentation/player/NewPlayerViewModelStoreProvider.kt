/*
 * Function object that returns the activity's ViewModelStore on each call, deferring the lookup
 * until it is invoked.
 */
package com.cylatro.presentation.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class NewPlayerViewModelStoreProvider(
    private val activity: ComponentActivity
) : (() -> ViewModelStore) {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
