/*
 * Connects EditProfileActivity to its layout: looks up each bound view under the given root and
 * assigns it to the activity's fields, then attaches debounced click listeners that call
 * updateProfile and onViewClicked. unbind reverses this exactly once, nulling the fields and
 * detaching the listeners; a second call throws.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.widgets.ProfilePictureView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-cleared marker.
   */
  public EditProfileActivity target;

  /**
   * The accept and upload buttons are kept so unbind can remove their listeners.
   */
  public View view7f0a008a;

  public View view7f0a0449;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or of another type, and the string names the field in
    // that error.
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.editDescription, "field 'editDescription'", EditText.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.editUsername, "field 'editUsername'", EditText.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profilePicture, "field 'profilePicture'", ProfilePictureView.class);
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'updateProfile'");
    view7f0a008a = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadButton, "method 'onViewClicked'");
    view7f0a0449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Unbinding twice is rejected instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editDescription = null;
    target.editUsername = null;
    target.load = null;
    target.profilePicture = null;

    view7f0a008a.setOnClickListener(null);
    view7f0a008a = null;
    view7f0a0449.setOnClickListener(null);
    view7f0a0449 = null;
  }
}
