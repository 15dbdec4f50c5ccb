package com.cylatro.widgets.camera2.events

/**
 * Root interface for all camera events.
 */
interface CameraEventListener {
    /**
     * General event coming from the camera.
     *
     * @param event the event
     */
    fun onEvent(event: Event) {}

    /**
     * Camera has thrown an error.
     *
     * @param error the error
     */
    fun onError(error: Error)

    /**
     * Called when a timed operation is reported.
     *
     * @param event the timer event
     */
    fun onTimerEvent(event: TimerEvent) {}
}
