/*
 * Draws a divider drawable under each child view attached to a RecyclerView, spanning the list's
 * width inside its left and right padding. The drawable is loaded once in the constructor and
 * reused for every child by resetting its bounds before each draw.
 */
package com.cylatro.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration
{
  public Drawable mDivider;
  
  public SimpleDividerItemDecoration(Context context)
  {
    mDivider = context.getResources().getDrawable(R.drawable.divider);
  }
  
  @Override
  public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
  {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    int childCount = parent.getChildCount();
    for (int index = 0; index < childCount; index++)
    {
      View child = parent.getChildAt(index);
      RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
      // The divider starts just past the child's bottom margin and is as tall as the drawable's
      // intrinsic height.
      int top = child.getBottom() + layoutParams.bottomMargin;
      int bottom = top + mDivider.getIntrinsicHeight();
      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(canvas);
    }
  }
}
