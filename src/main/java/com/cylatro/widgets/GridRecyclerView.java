/*
 * RecyclerView that gives each child a row and column for layout animations, so a
 * GridLayoutAnimationController can stagger children across the grid. Positions count back from
 * the last child, which fills the final row and leaves any shortfall in the first row.
 * setLayoutManager rejects anything but a GridLayoutManager.
 */
package com.cylatro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachLayoutAnimationParameters(View child, @NonNull ViewGroup.LayoutParams params,
                                                   int index, int count) {
        // Without an adapter, or with another kind of manager, the default parameters are used.
        // The instanceof check also guards the casts below.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {

            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // Parameters are created once per child and then reused, with every field overwritten
            // on each pass.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Rounded-up division: 10 items in 3 columns gives 4 rows, counting the partial row.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Positions count back from the last child, so it lands bottom-right. With 10 items in
            // 3 columns, index 9 gets column 2, row 3, and index 7 gets column 0, row 3.
            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;

        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // instanceof is false for null, so a null layout also throws ClassCastException here.
        if (!(layout instanceof GridLayoutManager)) {
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
        }
        super.setLayoutManager(layout);
    }
}
