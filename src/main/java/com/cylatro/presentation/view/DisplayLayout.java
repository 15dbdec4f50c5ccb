/*
 * Wraps the display_layout resource as one view and forwards its text, text colour and background
 * to the inner text view and background layout. Every constructor calls init, so the inner views
 * exist before any setter runs.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.helper.Utils;

public class DisplayLayout extends LinearLayout {

    public LayoutInflater inflater;
    public TextView display;
    public LinearLayout background;

    public DisplayLayout(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        init();
    }

    public DisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        init();
    }

    public DisplayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // inflated children.
        View view = inflater.inflate(R.layout.display_layout, this, true);

        this.background = view.findViewById(R.id.background);

        this.display = view.findViewById(R.id.display);
        // The semi-bold app typeface is set once here, and later setText calls keep it.
        this.display.setTypeface(Utils.getAppFontSemiBoldTypeFace());
    }

    /**
     * Applies to the inner layout from display_layout. Before that layout is inflated, this
     * view's own background is set instead.
     */
    @Override
    public void setBackground(Drawable background) {
        if (this.background == null) {
            super.setBackground(background);
            return;
        }
        this.background.setBackground(background);
    }

    public void setText(String text)  {
        this.display.setText(text);
    }

    public void setColor(int color) {
        this.display.setTextColor(color);
    }

}
