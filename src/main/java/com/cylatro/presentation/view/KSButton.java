package com.cylatro.presentation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.helper.Utils;

/**
 * Button inflated from ks_button in every constructor, with the bold app font on its title.
 */
public class KSButton extends RelativeLayout {

    public TextView textView;
    public RelativeLayout background;

    public LayoutInflater inflater;

    public KSButton(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        init();
    }

    public KSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        init();
    }

    public KSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        View view = inflater.inflate(R.layout.ks_button, this, true);

        this.textView = view.findViewById(R.id.textView);
        Utils.setAppFontBold(this.textView);
        this.background = view.findViewById(R.id.buttonBackground);

    }

    /**
     * Redirects to the inner buttonBackground layout, so this view's own background stays
     * unchanged. A background attribute is set by the base constructor before init has made the
     * inner layout, so that one stays on this view.
     */
    @Override
    public void setBackground(Drawable background) {
        if (this.background == null) super.setBackground(background);
        else this.background.setBackground(background);
    }

    public void setTitle(String title) {
        this.textView.setText(title);
    }

    /**
     * Takes a color int, not a resource id.
     */
    public void setTitleColor(int color) {
        this.textView.setTextColor(color);
    }

}
