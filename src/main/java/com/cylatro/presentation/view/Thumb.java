/*
 * Holds one draggable handle: a fixed index, a white pill-shaped bitmap drawn once in the
 * constructor, and a value, pixel position and last touch x that callers set and read freely.
 * Nothing here keeps value and position in step; that is left to the caller.
 */
package com.cylatro.presentation.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** One handle of a RangeSeekBarView: its bitmap, index, position in pixels and value in scale units. */
public class Thumb {

    private final int index;
    private final Bitmap bitmap;
    private float value;
    private float position;
    private float lastTouchX;

    public Thumb(Resources resources, int index) {
        this.index = index;
        float density = resources.getDisplayMetrics().density;
        // The size is 12 by 48 density-independent pixels, rounded and kept at least 1 so
        // createBitmap never gets a zero size; at density 2.0 the bitmap is 24 by 96 pixels.
        int width = Math.max(1, Math.round(12 * density));
        int height = Math.max(1, Math.round(48 * density));
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // A corner radius of half the width makes both short ends fully round.
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), width / 2f, width / 2f, paint);
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBitmapWidth() {
        return bitmap.getWidth();
    }

    public int getBitmapHeight() {
        return bitmap.getHeight();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public void setLastTouchX(float lastTouchX) {
        this.lastTouchX = lastTouchX;
    }
}
