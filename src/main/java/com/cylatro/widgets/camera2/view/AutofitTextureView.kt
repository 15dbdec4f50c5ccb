package com.cylatro.widgets.camera2.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * A TextureView that can be adjusted to a specified aspect ratio.
 */
open class AutofitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(
    context, attrs, defStyle
) {
    private var ratioWidth = 0
    private var ratioHeight = 0

    /**
     * Gets the current aspect ratio.
     *
     * @return aspect ratio, 0 if not defined
     */
    val aspectRatio: Double
        get() = if (ratioWidth == 0 || ratioHeight == 0) {
            0.0
        } else {
            // Height over width. For example, setAspectRatio(4, 3) gives 0.75.
            ratioHeight.toDouble() / ratioWidth
        }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    open fun setAspectRatio(width: Int, height: Int) {
        // Zero is allowed, and disables ratio-based measuring.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        ratioWidth = width
        ratioHeight = height
        // The new ratio applies on the next measure pass.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // In layout editor previews, the default measuring is used.
        if (isInEditMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // With either side zero, no ratio is applied.
        if (0 == ratioWidth || 0 == ratioHeight) setMeasuredDimension(
            widthMeasureSpec, heightMeasureSpec
        ) else {
            // If the ratio needs more height than given, the width is kept and the height grows.
            // For example, 1080 wide at 4:3 gives 810 tall. Otherwise the height is kept and the
            // width is derived.
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            if (height < width * ratioHeight / ratioWidth) {
                setMeasuredDimension(
                    width,
                    width * ratioHeight / ratioWidth
                )
            } else {
                setMeasuredDimension(
                    height * ratioWidth / ratioHeight,
                    height
                )
            }
        }
    }
}
