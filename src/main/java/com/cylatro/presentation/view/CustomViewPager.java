/*
 * A ViewPager that exposes a public flag which becomes true once a measure pass has completed;
 * nothing in this class resets it.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that tells when it has been measured. */
public class CustomViewPager extends ViewPager {

    public boolean finishedMeasuring;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Set after super.onMeasure, so it is true only once measured sizes exist.
        finishedMeasuring = true;
    }
}
