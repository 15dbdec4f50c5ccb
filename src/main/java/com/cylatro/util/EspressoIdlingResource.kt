package com.cylatro.util

import kotlin.jvm.JvmField

object EspressoIdlingResource {

    /**
     * The resource name for the espresso counting resource.
     */
    const val RESOURCE = "GLOBAL"

    /**
     * Espresso counting resource used to wait operations finish before Espresso moves into verification phase.
     */
    @JvmField
    val countingIdlingResource = SimpleCountingIdlingResource(RESOURCE)

    /**
     * Increment the espresso counting idle resource.
     */
    fun increment() {
        countingIdlingResource.increment()
    }

    /**
     * Decrement the espresso counting idle resource.
     */
    fun decrement() {
        // A decrement while already idle is skipped, so an unmatched decrement call cannot push
        // the counter below idle.
        if (!countingIdlingResource.isIdleNow) {
            countingIdlingResource.decrement()
        }
    }
}
