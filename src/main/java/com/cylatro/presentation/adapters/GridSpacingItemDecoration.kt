/*
 * Spaces grid cells by splitting each cell's left and right insets by column so neighbouring gaps
 * add up to the set spacing, and gives every row after the first a top gap.
 */
package com.cylatro.presentation.adapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration (
    val spanCount : Int,
    val spacingTop : Int,
    val spacingRight: Int,
    val spacingLeft: Int
) : RecyclerView.ItemDecoration() {
    constructor(spanCount: Int, spacing: Int) : this(spanCount, spacing, spacing,spacing)
    constructor(spanCount: Int, spacingTop: Int, spacingHorizontal: Int) : this(spanCount, spacingTop, spacingHorizontal, spacingHorizontal)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position : Int = parent.getChildAdapterPosition(view)
        val column : Int = position % this.spanCount

        // With 3 columns and spacing 12, column 0 gets left 0 and right 8, column 1 gets 4 and 4,
        // and column 2 gets 8 and 0, so each inner gap is 12.
        outRect.left = this.spacingLeft * column / this.spanCount
        outRect.right = this.spacingRight - (column + 1)*this.spacingRight/this.spanCount
        if(position >= spanCount) {
            outRect.top = this.spacingTop
        }
    }
}
