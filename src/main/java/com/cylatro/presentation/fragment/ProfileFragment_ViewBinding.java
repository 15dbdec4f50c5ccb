/*
 * Connects the fields of a ProfileFragment to the views of its inflated layout, and later clears
 * them. The constructor looks up each view by id in the given root and writes it straight into the
 * fragment's field. Each lookup is required and type-checked, so a missing id or a view of another
 * type fails the binding at once. unbind nulls the same fields and drops the fragment reference,
 * so it can succeed only once per binding. The constructor is marked for the UI thread, and
 * subclasses that override unbind must call it.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cylatro.R;
import com.cylatro.widgets.ProfileHeaderView;
import com.cylatro.widgets.ProfileMenuView;
import com.cylatro.widgets.ProfilePromoView;

import im.ene.toro.widget.Container;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
   */
  public ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view is missing or has the wrong
    // type; the view with id list must be a toro Container.
    target.recordingRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recordingRecyclerView'", Container.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", LinearLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'settingsButton'", ImageView.class);
    target.profileHeaderView = Utils.findRequiredViewAsType(source, R.id.profileHeaderView, "field 'profileHeaderView'", ProfileHeaderView.class);
    target.profileRecordingPlaceholder = Utils.findRequiredViewAsType(source, R.id.profileRecordingPlaceholder, "field 'profileRecordingPlaceholder'", LinearLayout.class);
    target.profilePromoView = Utils.findRequiredViewAsType(source, R.id.profilePromo, "field 'profilePromoView'", ProfilePromoView.class);
    target.btnStartSinging = Utils.findRequiredViewAsType(source, R.id.btnStartSinging, "field 'btnStartSinging'", LinearLayout.class);
    target.profileMenuView = Utils.findRequiredViewAsType(source, R.id.profileMenu, "field 'profileMenuView'", ProfileMenuView.class);
    target.profileHeaderBg = Utils.findRequiredViewAsType(source, R.id.profileHeaderBg, "field 'profileHeaderBg'", ImageView.class);
    target.profileHeaderBgMask = Utils.findRequiredViewAsType(source, R.id.profileHeaderBgMask, "field 'profileHeaderBgMask'", ImageView.class);
    // Field names and ids differ on several lines, such as list for recordingRecyclerView,
    // btn_settings for settingsButton and profilePromo for profilePromoView, so renaming an id or
    // a field means updating the matching line here and in unbind.
    target.placeholderContainer = Utils.findRequiredViewAsType(source, R.id.recordingPlaceholderContainer, "field 'placeholderContainer'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A cleared binding throws instead of doing nothing, so a second unbind shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call hits the check
    // above.
    this.target = null;

    target.recordingRecyclerView = null;
    target.load = null;
    target.mToolBar = null;
    target.toolbarLayout = null;
    target.collapsingToolbar = null;
    target.settingsButton = null;
    target.profileHeaderView = null;
    target.profileRecordingPlaceholder = null;
    target.profilePromoView = null;
    target.btnStartSinging = null;
    target.profileMenuView = null;
    target.profileHeaderBg = null;
    target.profileHeaderBgMask = null;
    target.placeholderContainer = null;
  }
}
