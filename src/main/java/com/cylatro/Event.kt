package com.cylatro

/**
 * An event wraps content that may be handled exclusively once.
 *
 * Use this to ensure the consumption of shared data by [EventObserver].
 *
 * @param content The content of the event.
 */
open class Event<out T>(private val content: T) {

    /**
     * Set on the first read, so any later call to getContentIfNotHandled gets null instead of the
     * content.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

}
