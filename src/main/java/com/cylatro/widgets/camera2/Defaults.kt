/*
 * Default camera widget settings: front-facing camera, aspect and square cropping off, bounds
 * adjustment on, and default scale factors.
 */
package com.cylatro.widgets.camera2

object Defaults {
    @JvmField
    var DEFAULT_FACING = Constants.DIRECTION_FRONT
    const val DEFAULT_CROP_ASPECT = false
    const val DEFAULT_SQUARE_SCALE = 0.65f
    const val DEFAULT_CROP_SQUARE = false
    const val DEFAULT_CROP_SCALE = 0.8f
    const val DEFAULT_ADJUST_BOUNDS = true
}
