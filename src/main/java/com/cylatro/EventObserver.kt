package com.cylatro

import androidx.lifecycle.Observer

/**
 * An observer that calls the specified onEventUnhandledContent function if the Event has not been handled yet.
 *
 * @param onEventUnhandledContent callback to be called if the event [Event] has not been handled yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // Null events and already-handled events are ignored, so the callback runs at most once
        // per Event.
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
