/*
 * Compound view that inflates record_layout into itself and exposes a bold text label and an inner
 * background container. Text and colour go to the label, and once the container exists,
 * setBackground is redirected to it.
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

public class RecordLayout extends LinearLayout {

    public LayoutInflater inflater;

    public TextView display;
    public LinearLayout background;

    public RecordLayout(Context context) {
        super(context);
        // The inflater has to be set before init, which uses it to inflate the layout.
        this.inflater = LayoutInflater.from(context);
        this.init();
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        this.init();
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        this.init();
    }

    public void init(){

        // With attachToRoot true, the inflated views join this layout and inflate returns this
        // layout, so the lookups search its new children.
        View child = inflater.inflate(R.layout.record_layout, this, true);

        background = child.findViewById(R.id.background);

        display = child.findViewById(R.id.display);
        display.setTypeface(Utils.getAppFontBoldTypeFace());

    }

    /**
     * Applies the drawable to the inner background view, not to this layout. Before init has run
     * (a background set by the base constructor), it is applied to this layout.
     */
    @Override
    public void setBackground(Drawable background) {
        if (this.background == null) {
            super.setBackground(background);
            return;
        }
        this.background.setBackground(background);
    }

    /**
     * display is set in init, which every constructor runs, so these setters work on any
     * constructed instance.
     */
    public void setColor(int color) {
        display.setTextColor(color);
    }

    public void setText(String text) {
        display.setText(text);
    }
}
