package com.cylatro.presentation.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that only seeks when a drag starts on the thumb; other touches are passed to the
 * listener.
 */
public class ProgressBarView extends AppCompatSeekBar {

    public ProgressBarListener mListener;
    public boolean isDragging;
    public boolean hasStarted = false;
    public Drawable mThumb;
    public boolean isDuet = false;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Kept for isWithinThumb hit testing. It stays null until a thumb is set.
        mThumb = thumb;
    }

    public void setIsDuet(boolean duet) {
        isDuet = duet;
    }

    /**
     * Touches that do not start on the thumb are handed to the listener
     * instead of moving the progress.
     *
     * @param ev the MotionEvent
     * @return true if the event was handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // In duet mode every touch goes to the seek bar unchanged.
        if (isDuet) return super.onTouchEvent(ev);

        // Without a known thumb no hit test is possible, so default behaviour applies.
        if (!isEnabled() || getSeekBarThumb() == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isWithinThumb(ev)) {
                    isDragging = true;
                    hasStarted = true;
                    return super.onTouchEvent(ev);
                } else {
                    // setListener must have been called before touches arrive off the thumb.
                    mListener.callRangeSeekTouch(ev);
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // Moves only seek while a drag that started on the thumb is in progress.
                if (isDragging == false) {
                    mListener.callRangeSeekTouch(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // A drag that began on the thumb always completes in the seek bar, even when
                // released elsewhere.
                if (hasStarted) {
                    hasStarted = false;
                    return super.onTouchEvent(ev);
                } else if (isWithinThumb(ev)) {
                    return super.onTouchEvent(ev);
                } else {
                    mListener.callRangeSeekTouch(ev);
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;

        }

        return super.onTouchEvent(ev);
    }

    /**
     * Decrements or increments the SeekBar by simulating a DPAD key press
     *
     * @param delta Can be positive or negative
     */
    private void increment(int delta) {
        // Only the sign of delta matters: each call is one DPAD step.
        if (delta != 0) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, delta < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
            onKeyDown(keyEvent.getKeyCode(), keyEvent);
        }
    }

    /**
     * Check if the touch events falls within the bounds of the progress thumb icon,
     * widened by 32 pixels to the left, right and bottom
     *
     * @param ev the MotionEvent
     * @return true if it is within, otherwise false
     */
    private boolean isWithinThumb(MotionEvent ev) {

        Rect thumbBounds = getSeekBarThumb().getBounds();

        // top stays 0, so the hit area spans from the view's top down to 32 px below the thumb.
        Rect globalRect = new Rect();

        globalRect.left = thumbBounds.left -32;
        globalRect.right = thumbBounds.right + 32;
        globalRect.bottom = thumbBounds.bottom + 32;

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        return globalRect.contains(x, y);
    }

    public void setListener(ProgressBarListener listener) {
        mListener = listener;
    }

    /**
     * Get seekbar thumb drawable
     *
     * @return the thumb drawable
     */
    public Drawable getSeekBarThumb() {
        return mThumb;
    }

}
