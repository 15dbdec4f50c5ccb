/*
 * Binds views of a RecordingDetailActivity to its fields by id and later clears them. The
 * one-argument constructor uses the window's decor view as the search root. Each field is looked
 * up and cast in turn. Looking up a field fails when its view is missing or of the wrong type.
 * unbind nulls every bound field and the target, and a second call throws.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.widgets.ProfilePictureView;

public class RecordingDetailActivity_ViewBinding implements Unbinder {
    public RecordingDetailActivity target;

    @UiThread
    public RecordingDetailActivity_ViewBinding(RecordingDetailActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordingDetailActivity_ViewBinding(RecordingDetailActivity target, View source) {
        this.target = target;
        // The quoted field name is only used in the error message raised when the id is missing or
        // the view has another type.
        target.songProgressBar = Utils.findRequiredViewAsType(source, R.id.songProgressBar, "field 'songProgressBar'", SeekBar.class);
        target.songCurrentDurationLabel = Utils.findRequiredViewAsType(source, R.id.songCurrentDurationLabel, "field 'songCurrentDurationLabel'", TextView.class);
        target.songTotalDurationLabel = Utils.findRequiredViewAsType(source, R.id.songTotalDurationLabel, "field 'songTotalDurationLabel'", TextView.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", ImageView.class);
        target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profilePicture, "field 'profilePicture'", ProfilePictureView.class);
        target.profileVipLabel = Utils.findRequiredViewAsType(source, R.id.profileVipLabel, "field 'profileVipLabel'", ImageView.class);
        target.duetProfileVipLabel = Utils.findRequiredViewAsType(source, R.id.duetProfileVipLabel, "field 'duetProfileVipLabel'", ImageView.class);
        // From here the layout ids (likeNumber, likeImage, shareNumber) differ from the field
        // names they fill.
        target.likeNumberView = Utils.findRequiredViewAsType(source, R.id.likeNumber, "field 'likeNumberView'", TextView.class);
        target.likeImageView = Utils.findRequiredViewAsType(source, R.id.likeImage, "field 'likeImageView'", ImageView.class);
        target.shareNumberView = Utils.findRequiredViewAsType(source, R.id.shareNumber, "field 'shareNumberView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordingDetailActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind call hit the check above.
        this.target = null;
        // Nulling the fields drops the activity's references to its views once unbound.
        target.songProgressBar = null;
        target.songCurrentDurationLabel = null;
        target.songTotalDurationLabel = null;
        target.btnPlay = null;
        target.profilePicture = null;
        target.profileVipLabel = null;
        target.duetProfileVipLabel = null;
        target.likeNumberView = null;
        target.likeImageView = null;
        target.shareNumberView = null;
    }
}
