/*
 * Splits Continuation's single resumeWith into separate resume and resumeWithException callbacks,
 * so subclasses, Java ones included, handle success and failure apart.
 */
package com.cylatro.util

import kotlin.Result
import kotlin.coroutines.Continuation

abstract class CustomContinuation<T> : Continuation<T> {
    abstract fun resume(result : T)
    abstract fun resumeWithException(exception : Throwable)

    override fun resumeWith(result: Result<T>) {
        when (val e = result.exceptionOrNull()) {
            null -> resume(result.getOrThrow())
            else -> resumeWithException(e)
        }
    }
}
