/*
 * ButterKnife binding for ShareActivity. The constructor looks up views under a source view and
 * assigns them to the activity's fields, and unbind clears them again. Five views are optional and
 * are left null when absent; the done view is required and gets a click handler that calls
 * clickDone.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.widgets.ProfilePictureView;

public final class ShareActivity_ViewBinding implements Unbinder {
  public ShareActivity target;

  public View doneView;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Without an explicit source, views are searched in the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    target.songTitleView = Utils.findOptionalViewAsType(source, R.id.textview_share_songtitle, "field 'songTitleView'", TextView.class);
    target.userMessageView = Utils.findOptionalViewAsType(source, R.id.textview_share_usermessage, "field 'userMessageView'", TextView.class);
    target.shareRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerview_share, "field 'shareRecyclerView'", RecyclerView.class);
    target.fbProfileView = Utils.findOptionalViewAsType(source, R.id.profilepictureview_share_profile, "field 'fbProfileView'", ProfilePictureView.class);
    target.customProfileView = Utils.findOptionalViewAsType(source, R.id.imageview_share_bg, "field 'customProfileView'", ImageView.class);
    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and names clickDone in
    // the message.
    view = Utils.findRequiredView(source, R.id.textview_share_done, "method 'clickDone'");
    doneView = view;
    // The debouncing listener drops repeated taps in quick succession, so one gesture does not run
    // clickDone twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
  }

  @Override
  public void unbind() {
    // target also serves as the bound flag: a second unbind finds null and throws.
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTitleView = null;
    target.userMessageView = null;
    target.shareRecyclerView = null;
    target.fbProfileView = null;
    target.customProfileView = null;

    // Removing the listener also drops its reference to the activity, along with the view.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
