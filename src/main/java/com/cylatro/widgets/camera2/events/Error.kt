package com.cylatro.widgets.camera2.events

/**
 * A [Event] representing an Error occurred on the camera.
 */
class Error @JvmOverloads constructor(
    val error: Throwable? = null
) : Event(ERROR_TYPE) {
    /**
     * Each Error takes the value current when it is constructed.
     */
    companion object {
        @JvmStatic
        var ERROR_TYPE = "CameraError"
    }
}
