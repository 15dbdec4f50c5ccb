@file:JvmName("EspressoIdlingResourceKt")

package com.cylatro.util

inline fun <T> wrapEspressoIdlingResource(function: () -> T): T {
    EspressoIdlingResource.increment() // Set app as busy.
    // The finally block clears the busy mark even when function throws.
    return try {
        function()
    } finally {
        EspressoIdlingResource.decrement() // Set app as idle.
    }
}
