/*
 * Draws text in a fixed red, green and blue, with an opacity kept apart as a float fraction that
 * starts from the colour's own alpha; each draw-state update rebuilds the paint colour from both.
 */
package com.cylatro.presentation.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/** A foreground colour whose alpha can be changed after the span is made. */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private float alpha;

    public AlphaForegroundColorSpan(int color) {
        super(color);
        alpha = Color.alpha(color) / 255f;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public int getForegroundColor() {
        int color = super.getForegroundColor();
        // The fraction is scaled back to 0–255 and truncated: setAlpha(0.5f) gives (int) 127.5 =
        // 127.
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getForegroundColor());
    }
}
