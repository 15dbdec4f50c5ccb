package com.cylatro.widgets.camera2.events

/**
 * A [Event] carrying the time of a camera operation.
 */
class TimerEvent(
    val time: Long,
    val operation: String
) : Event(TIMER_TYPE) {
    /**
     * Each TimerEvent takes the value current when it is constructed.
     */
    companion object {
        @JvmStatic
        var TIMER_TYPE = "CameraTimer"
    }
}
