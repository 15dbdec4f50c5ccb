/*
 * A follow button with two looks. doFollow sets the bg_unfollow_button background, the
 * txt_following text and white text, and doUnfollow sets bg_follow_button, txt_follow and black
 * text. initProfile picks a look from the profile's is_follow flag. The constructors inflate
 * follow_layout through init, so both view fields are set before any other call.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.cylatro.helper.Utils;

public class FollowLayout extends LinearLayout {

    public LinearLayout followLayout;
    public TextView follow;

    public LayoutInflater inflater;

    public FollowLayout(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        init();
    }

    public FollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        init();
    }

    public FollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        init();
    }

    public void doFollow() {
        followLayout.setBackground(getResources().getDrawable(R.drawable.bg_unfollow_button));
        follow.setText(getContext().getString(R.string.txt_following));
        follow.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    public void doUnfollow() {
        followLayout.setBackground(getResources().getDrawable(R.drawable.bg_follow_button));
        follow.setText(getContext().getString(R.string.txt_follow));
        follow.setTextColor(getResources().getColor(R.color.colorBlack));
    }

    public void init() {

        View view = inflater.inflate(R.layout.follow_layout, this, true);
        this.followLayout = view.findViewById(R.id.followLayout);
        this.follow = view.findViewById(R.id.follow);
        this.follow.setTypeface(Utils.getAppFontSemiBoldTypeFace());

    }

    public void initProfile(Profile profile) {

        // A profile with is_follow false gets the follow look, and the profile must not be null.
        if (profile.is_follow() == true) {
            doFollow();
        } else doUnfollow();
    }

    public void setText(String s) {
        // Finds the text view by id on each call instead of using the follow field, and changes
        // only the text, not the background or the colour.
        TextView msg = findViewById(R.id.follow);
        msg.setText(s);
    }
}
