/*
 * Builds a cover screen of one or two profile pictures with a prepare text and a background,
 * picking the layout in init from the sing mode. The constructors only keep an inflater, so init
 * must run before any other method, since they all use the views it finds. Modes other than SINGLE
 * add a second picture and give both pictures a 120 dp margin whose side depends on the mode. The
 * grow and shrink methods scale a picture about its centre and hold the end scale.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.helper.Utils;
import com.cylatro.widgets.ProfilePictureView;

public class CoverLayout extends ConstraintLayout {

    public ProfilePictureView profilePictureView;
    public TextView prepareTextView;
    /**
     * Also supplies the context that initProfile passes to setupProfile.
     */
    public LayoutInflater inflater;
    public ImageView backgroundImageView;
    /**
     * Null unless init ran with a mode other than SINGLE, and the two-profile initProfile,
     * prepareDuetVideo, growDuetView and shrinkDuetView all need it.
     */
    public ProfilePictureView duetProfilePictureView;

    public CoverLayout(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public CoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public CoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    public void init(SingModeEnum singModeEnum) {

        if (singModeEnum == SingModeEnum.SINGLE) {
            // Attaching to this view makes inflate return this, so the lookups search the whole
            // cover.
            View view = inflater.inflate(R.layout.layout_solo_cover, this, true);
            profilePictureView = view.findViewById(R.id.profilepictureview_lrcplayer_profile);
            prepareTextView = view.findViewById(R.id.textview_lrcplayer_prepare);
            backgroundImageView = view.findViewById(R.id.imageview_lrcplayer_profilebackground);

        } else {
            View view = inflater.inflate(R.layout.layout_duet_cover, this, true);
            profilePictureView = view.findViewById(R.id.profilepictureview_lrcplayer_profile);
            duetProfilePictureView = view.findViewById(R.id.profilepictureview_lrcplayer_duetProfile);
            prepareTextView = view.findViewById(R.id.textview_lrcplayer_prepare);
            backgroundImageView = view.findViewById(R.id.imageview_lrcplayer_profilebackground);

            ConstraintLayout.LayoutParams paramProfile = (LayoutParams) profilePictureView.getLayoutParams();
            ConstraintLayout.LayoutParams paramDuetProfile = (LayoutParams) duetProfilePictureView
                    .getLayoutParams();

            int dpMargin = 120;

            // Converts 120 dp to pixels for the current screen; at density 2.0 it becomes 240 px,
            // and Math.round gives a whole pixel count.
            int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpMargin, getResources().getDisplayMetrics()));

            // DUET gives the main picture a right margin and the duet picture a left margin, and
            // any other non-SINGLE mode swaps those sides.
            if (singModeEnum == SingModeEnum.DUET) {
                paramProfile.rightMargin = margin;
                paramDuetProfile.leftMargin = margin;
            } else {
                paramProfile.leftMargin = margin;
                paramDuetProfile.rightMargin = margin;
            }
        }

        // Runs after both branches, so both cover layouts must contain the prepare text view.
        Utils.setAppFont(prepareTextView);
    }

    public void initProfile(Profile profile, Profile duetProfile) {
        profilePictureView.setupProfile(this.inflater.getContext(), profile);
        duetProfilePictureView.setupProfile(this.inflater.getContext(), duetProfile);
    }

    public void initProfile(Profile profile) {
        profilePictureView.setupProfile(this.inflater.getContext(), profile);
    }

    public void hidePrepareTextView() {
        prepareTextView.setVisibility(View.GONE);
    }

    /**
     * Hides the main picture and gives both the duet picture and the background a right margin of
     * half the screen width, for example 540 px on a 1080 px wide screen. The duet picture also
     * loses its left margin.
     */
    public void prepareDuetVideo(Point mScreenSize) {
        profilePictureView.setVisibility(View.GONE);
        LayoutParams paramDuetProfile = (LayoutParams) duetProfilePictureView.getLayoutParams();
        paramDuetProfile.leftMargin = 0;
        paramDuetProfile.rightMargin = mScreenSize.x/2;

        LayoutParams params = (LayoutParams) backgroundImageView.getLayoutParams();
        params.rightMargin = mScreenSize.x/2;
    }

    public void growProfileView() {
        // A hidden picture is not animated, which covers the main picture after prepareDuetVideo
        // has hidden it.
        if (this.profilePictureView.getVisibility() == GONE)
            return;

        // Scales from 100% to 120% about the view centre, with pivots of 0.5 relative to the view
        // itself. Fill-after keeps the 120% size once the 500 ms run ends, so the shrink methods
        // start from 1.2.
        Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setFillAfter(true);
        animation.setDuration(500);
        this.profilePictureView.startAnimation(animation);
    }

    public void growDuetView() {
        // Same as growProfileView, but for the duet picture.
        if (this.duetProfilePictureView.getVisibility() == GONE)
            return;

        Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setFillAfter(true);
        animation.setDuration(500);
        this.duetProfilePictureView.startAnimation(animation);
    }

    public void shrinkProfileView() {
        if (this.profilePictureView.getVisibility() == GONE)
            return;

        // Mirrors the grow animation from 120% back to 100%, and fill-after leaves the picture at
        // its natural size.
        Animation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        this.profilePictureView.startAnimation(animation);
    }

    public void shrinkDuetView() {
        // Same as shrinkProfileView, but for the duet picture.
        if (this.duetProfilePictureView.getVisibility() == GONE)
            return;

        Animation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        this.duetProfilePictureView.startAnimation(animation);
    }
}
