/*
 * Widens the tabs when their total width is less than the layout's measured width, so the tab
 * strip fills that width. The spare width is shared out as equal extra start and end padding on
 * each tab.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public final static String TAG = CustomTabLayout.class.getSimpleName();

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tabCount = getTabCount();

        if (tabCount == 0)
            return;

        try {
            // Treats the first child as the tab strip, with one child per tab; any other structure
            // throws and is caught below.
            ViewGroup tabView = (ViewGroup) getChildAt(0);
            int tabLinewidth = 0;

            //Sum the widths of all tabs
            for (int index = 0; index < tabCount; index++) {
                tabLinewidth += tabView.getChildAt(index).getMeasuredWidth();
            }

            if (tabLinewidth >= getMeasuredWidth())
                return;

            // Each tab gets its share of the spare width, split between its two sides. For width
            // 1000, tabs totalling 700 and 3 tabs, that is 300 / 3 / 2 = 50 px per side, and
            // integer division drops any remainder.
            int targetPadding = (getMeasuredWidth() - tabLinewidth) / tabCount / 2;
            for (int index = 0; index < tabCount; index++) {
                LinearLayout linearLayout = (LinearLayout) tabView.getChildAt(index);
                linearLayout.setPadding(
                        linearLayout.getPaddingStart() + targetPadding,
                        linearLayout.getPaddingTop(),
                        linearLayout.getPaddingEnd() + targetPadding,
                        linearLayout.getPaddingBottom()
                );
            }

        } catch (Exception e){
            // A failure is only logged, and the measurement from super stays as it is.
            e.printStackTrace();
        }
    }
}
