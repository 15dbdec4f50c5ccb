/*
 * An AppCompatTextView with no behaviour of its own; the three constructors pass straight to the
 * parent, for creation in code, from layout XML, or with a default style attribute.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The text view of subtitle lines (user names, counts). */
public class SubtitleTextView extends AppCompatTextView {

    public SubtitleTextView(Context context) {
        super(context);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
