package com.cylatro.util

import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the app's work in progress; it is idle when the count is zero.
 */
class SimpleCountingIdlingResource(val resourceName: String) {

    private val counter = AtomicInteger(0)

    val isIdleNow: Boolean
        get() = counter.get() == 0

    fun increment() {
        counter.getAndIncrement()
    }

    fun decrement() {
        counter.decrementAndGet()
    }
}
