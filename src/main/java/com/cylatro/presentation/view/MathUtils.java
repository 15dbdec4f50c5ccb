/*
 * Compares the aspect ratios of two rectangles after rounding each width-to-height ratio to two
 * decimals.
 */
package com.cylatro.presentation.view;

import android.graphics.RectF;

public final class MathUtils {

    public static boolean haveSameAspectRatio(RectF cropRect, RectF sampleViewport){
        float cropRectAspectRatio = truncate(getRectRatio(cropRect),2);
        float sampleViewportAspectRatio = truncate(getRectRatio(sampleViewport),2);

        return Math.abs(cropRectAspectRatio - sampleViewportAspectRatio) <= 0.01f;
    }

    public static float truncate(float value, int precision) {

        float scaledValue = (float) Math.pow(10, precision);

        // Rounds to the nearest value rather than cutting digits off: truncate(1.7777f, 2) =
        // round(177.77) / 100 = 1.78.
        return (float) Math.round(value * scaledValue) / scaledValue;
    }

    public static float getRectRatio(RectF rectF){
        return rectF.width() / rectF.height();
    }
}
