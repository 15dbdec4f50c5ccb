package com.cylatro.helper.keyboard

/**
 * A fraction, not a pixel size: 0.15 of a 2000 px height is 300 px.
 */
const val KEYBOARD_MIN_HEIGHT_RATIO: Double = 0.15
