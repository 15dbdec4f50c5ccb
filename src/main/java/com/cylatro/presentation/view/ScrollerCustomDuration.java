/*
 * Scroller whose timed scrolls last mScrollFactor times the requested duration; the factor
 * defaults to 1, which leaves durations unchanged.
 */
package com.cylatro.presentation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller {

    public double mScrollFactor = 1;

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @SuppressLint("NewApi")
    public ScrollerCustomDuration(Context context, Interpolator interpolator,
                                  boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public ScrollerCustomDuration(Context context) {
        super(context);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: a duration of 250 gives 500 with factor 2 and 125 with
        // factor 0.5. A new factor affects only scrolls started afterwards.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }
}
