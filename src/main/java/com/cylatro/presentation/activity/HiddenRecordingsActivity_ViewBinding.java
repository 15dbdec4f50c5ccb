/*
 * Binds the four annotated fields of HiddenRecordingsActivity to views under its window's decor
 * view, and unbind sets them back to null.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class HiddenRecordingsActivity_ViewBinding implements Unbinder {
  public HiddenRecordingsActivity target;

  @UiThread
  public HiddenRecordingsActivity_ViewBinding(HiddenRecordingsActivity target) {
    // The single-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HiddenRecordingsActivity_ViewBinding(HiddenRecordingsActivity target, View source) {
    this.target = target;

    target.rcListDetails = Utils.findRequiredViewAsType(source, R.id.list, "field 'rcListDetails'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", LinearLayout.class);
    // The toolbar id comes from the cloudinary library's R class, matching the BindView annotation
    // on mToolBar.
    target.mToolBar = Utils.findRequiredViewAsType(source, com.cloudinary.android.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenRecordingsActivity target = this.target;
    // unbind may run only once: target is cleared before the fields, so a repeat call throws
    // instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcListDetails = null;
    target.empty = null;
    target.load = null;
    target.mToolBar = null;
  }
}
