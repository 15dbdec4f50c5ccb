/*
 * Leaves the touch start and stop callbacks empty, so subclasses implement only onProgressChanged.
 */
package com.cylatro.helper

import android.widget.SeekBar

abstract class OnProgressSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
}
