/*
 * Makes app bar flings follow the latest nested pre-scroll. onNestedPreScroll remembers whether dy
 * was positive, and onNestedFling flips the velocity sign to match before passing it on. For a
 * RecyclerView flung with negative velocity, the fling is reported as consumed once the list is
 * scrolled past its first few items.
 */
package com.cylatro.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    public static final int TOP_CHILD_FLING_THRESHOLD = 3;
    public boolean isPositive;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
                                 float velocityY, boolean consumed) {

        // Example: after a pre-scroll with dy 12, isPositive is true, so a velocityY of -800
        // becomes 800; a velocity of 0 is never flipped.
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // A first visible adapter position above 3 (e.g. 5) reports consumed, and 3 or less
            // (e.g. 2) reports not consumed, replacing the incoming flag.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
