/*
 * Compound view that inflates sing_layout into itself, gives its sing label a semi-bold font and
 * lets callers change that label's text.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.helper.Utils;

public class SingLayout extends LinearLayout {

    public LayoutInflater inflater;

    public SingLayout(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.init();
    }

    public SingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        this.init();
    }

    public SingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflater = LayoutInflater.from(context);
        this.init();
    }

    public void init(){
        // Attaching to this layout makes child this view itself, so findViewById searches the
        // newly inflated content.
        View child = inflater.inflate(R.layout.sing_layout, this, true);

        TextView textView = child.findViewById(R.id.sing);
        textView.setTypeface(Utils.getAppFontSemiBoldTypeFace());
    }

    public void setText(String text) {
        // Looks the label up again on each call instead of keeping a field, so it relies on
        // sing_layout containing a view with id sing.
        TextView textView = findViewById(R.id.sing);
        textView.setText(text);
    }
}
