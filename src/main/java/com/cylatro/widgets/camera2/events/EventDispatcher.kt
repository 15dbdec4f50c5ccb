package com.cylatro.widgets.camera2.events

import android.os.Handler
import android.os.Looper

/**
 * Dispatches events on the UI thread, given some other thread flows.
 */
class EventDispatcher(
    val listeners: MutableList<CameraEventListener> = ArrayList()
) {
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Add a [CameraEventListener] to the dispatcher.
     *
     * @param listener the listener
     */
    fun addListener(listener: CameraEventListener) {
        listeners.add(listener)
    }

    /**
     * Post a [Event] to the handler to be called on the UI thread.
     *
     * @param event the event
     */
    fun dispatch(event: Event) {
        // Runs later on the main thread, in posting order. Each listener gets onEvent before its
        // type-specific callback.
        mainHandler.post {
            for (listener in listeners) {
                listener.onEvent(event)
                // An Error never reaches onTimerEvent. Other event types get only onEvent.
                if (event is Error) {
                    listener.onError(event)
                } else if (event is TimerEvent) {
                    listener.onTimerEvent(event)
                }
            }
        }
    }
}
