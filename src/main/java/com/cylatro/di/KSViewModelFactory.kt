/*
 * Creates ViewModels from a Dagger-built map of providers keyed by class. It matches the exact
 * class first and otherwise falls back to a registered subclass, so ViewModelProvider receives
 * injected instances.
 */
package com.cylatro.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class KSViewModelFactory @Inject constructor(
    @JvmField val creators: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel?>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Example: a request for FeedViewModel finds the entry bound by FeedModuleBinds directly.
        var creator = creators[modelClass]
        if (creator == null) {
            // Fall back to the first registered subclass of the requested type
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("Unknown model class: $modelClass")
        }

        try {
            // Each get() may build a new instance. Failures inside the provider are wrapped, while
            // the unknown-class error above is thrown unwrapped.
            return creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
