package com.cylatro.widgets.camera2.events

/**
 * Root event type.
 */
open class Event(

    val type: String
)
