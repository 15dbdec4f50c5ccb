package com.cylatro.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.facebook.internal.ImageRequest;
import com.squareup.picasso.Picasso;

/**
 * A profile picture: the Facebook picture of a profile id, or an image URL or bitmap set by the caller.
 */
public class ProfilePictureView extends FrameLayout {

    private static final int DEFAULT_SIZE = 200;

    private final ImageView imageView;
    private String profileId;

    public ProfilePictureView(Context context) {
        this(context, null);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait);
    }

    public String getProfileId() {
        return profileId;
    }

    /** Shows the Facebook picture of this id; null or empty shows the blank portrait. */
    public void setProfileId(String profileId) {
        this.profileId = profileId;
        if (TextUtils.isEmpty(profileId)) {
            showBlank();
            return;
        }
        int size = Math.max(Math.max(getWidth(), getHeight()), DEFAULT_SIZE);
        Picasso.get().load(ImageRequest.getProfilePictureUri(profileId, size, size))
                .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                .into(imageView);
    }

    /** Drops the Facebook picture so that an image set next is not replaced by it. */
    public void setProfileIdWorkaround(String profileId) {
        this.profileId = profileId;
        showBlank();
    }

    public void setImageBitmap(Bitmap bitmap) {
        Picasso.get().cancelRequest(imageView);
        imageView.setImageBitmap(bitmap);
    }

    /** Keeps a value (such as a Picasso target) with the image. */
    public void setImageTag(Object tag) {
        imageView.setTag(tag);
    }

    /** The profile's own image URL, else its Facebook picture. */
    public void setupProfile(Context context, Profile profile) {
        if (profile == null) {
            setProfileId(null);
        } else if (!TextUtils.isEmpty(profile.getImg())) {
            profileId = profile.getFb_id();
            Picasso.get().load(profile.getImg())
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                    .into(imageView);
        } else {
            setProfileId(profile.getFb_id());
        }
    }

    private void showBlank() {
        Picasso.get().cancelRequest(imageView);
        imageView.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait);
    }
}
