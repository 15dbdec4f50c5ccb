/*
 * Receives start, ongoing and stop seek events from a RangeSeekBarView, each with an index and a
 * value.
 */
package com.cylatro.presentation.view;

public interface RangeSeekBarListener {
    void onSeek(RangeSeekBarView sender, int index, float value);
    void onSeekStart(RangeSeekBarView sender, int index, float value);
    void onSeekStop(RangeSeekBarView sender, int index, float value);
}
