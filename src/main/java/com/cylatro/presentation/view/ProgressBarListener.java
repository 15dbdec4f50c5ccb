/*
 * Receives touches that ProgressBarView passes on instead of moving its progress.
 */
package com.cylatro.presentation.view;

import android.view.MotionEvent;

public interface ProgressBarListener {
    void callRangeSeekTouch(MotionEvent e);
}
