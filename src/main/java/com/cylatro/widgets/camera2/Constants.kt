/*
 * Integer codes for the camera's facing direction: zero for back, one for front.
 */
package com.cylatro.widgets.camera2

object Constants {
    @JvmStatic
    val DIRECTION_BACK = 0

    @JvmStatic
    var DIRECTION_FRONT = 1
}
