/*
 * Draws a faint full ring as a track, then an opaque arc in the same color whose sweep is
 * progress's share of the range from min to max. Each setter stores its value and calls
 * invalidate, so the next onDraw shows the change. Size is never stored: the stroke and the oval
 * are worked out again from the view's size on every draw.
 */
package com.cylatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from min to max.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int color = Color.DKGRAY;
    private int min = 0;
    private int max = 100;
    private int progress = 0;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by half of it so the
        // thick stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(color);
        // The track uses alpha 60 out of 255; the alpha is set back to full before the arc,
        // because one paint is shared by both calls.
        paint.setAlpha(60);
        canvas.drawOval(oval, paint);
        paint.setAlpha(255);
        // Example: min 0, max 200 and progress 50 give 360 * 50 / 200 = 90 degrees. When max is
        // not above min no arc is drawn, which also avoids dividing by zero.
        float sweep = max > min ? 360f * (progress - min) / (max - min) : 0f;
        // A start of -90 degrees puts the arc at the top of the ring, and a positive sweep runs
        // clockwise.
        canvas.drawArc(oval, -90f, sweep, false, paint);
    }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; invalidate(); }

    public int getMin() { return min; }

    public void setMin(int min) { this.min = min; invalidate(); }

    public int getMax() { return max; }

    public void setMax(int max) { this.max = max; invalidate(); }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = progress; invalidate(); }
}
