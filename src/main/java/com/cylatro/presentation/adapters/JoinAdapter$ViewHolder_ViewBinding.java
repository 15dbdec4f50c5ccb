/*
 * Looks up each view of a join row by id and stores it in the matching JoinAdapter.ViewHolder
 * field. unbind later nulls those fields. findRequiredViewAsType fails if a view is missing or has
 * the wrong type, and the quoted field description names the field in that error.
 */
package com.cylatro.presentation.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.widgets.ProfilePictureView;

public class JoinAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind detectable.
     */
    public JoinAdapter.ViewHolder target;

    @UiThread
    public JoinAdapter$ViewHolder_ViewBinding(JoinAdapter.ViewHolder target, View source) {
        this.target = target;

        target.userProfile = Utils.findRequiredViewAsType(source, R.id.profilepictureview_join_row_profile, "field 'userProfile'", ProfilePictureView.class);
        target.previewImage = Utils.findRequiredViewAsType(source, R.id.imageview_join_row_song_preview, "field 'previewImage'", ImageView.class);
        target.userView = Utils.findRequiredViewAsType(source, R.id.textview_join_row_user, "field 'userView'", TextView.class);
        target.songView = Utils.findRequiredViewAsType(source, R.id.textview_join_row_song, "field 'songView'", TextView.class);
        target.artistView = Utils.findRequiredViewAsType(source, R.id.textview_join_row_artist, "field 'artistView'", TextView.class);
        target.playsView = Utils.findRequiredViewAsType(source, R.id.textview_join_row_plays, "field 'playsView'", TextView.class);
        target.likesView = Utils.findRequiredViewAsType(source, R.id.textview_join_row_likes, "field 'likesView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.textview_join_row_description, "field 'descriptionView'", TextView.class);
        target.joinButton = Utils.findRequiredViewAsType(source, R.id.button_join_join, "field 'joinButton'", Button.class);
        target.vipView = Utils.findRequiredViewAsType(source, R.id.imageview_join_row_vip, "field 'vipView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinAdapter.ViewHolder target = this.target;
        // unbind may run only once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that the binding holds no reference to the
        // holder afterward.
        this.target = null;

        target.userProfile = null;
        target.previewImage = null;
        target.userView = null;
        target.songView = null;
        target.artistView = null;
        target.playsView = null;
        target.likesView = null;
        target.descriptionView = null;
        target.joinButton = null;
        target.vipView = null;
    }
}
