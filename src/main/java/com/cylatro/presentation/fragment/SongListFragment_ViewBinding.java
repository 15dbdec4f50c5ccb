/*
 * Binds SongListFragment's list and load fields to the views with ids list and load in the given
 * root, failing at once if either is missing or has the wrong type. unbind nulls both fields and
 * the fragment reference, and a second call throws IllegalStateException.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class SongListFragment_ViewBinding implements Unbinder {
  public SongListFragment target;

  @UiThread
  public SongListFragment_ViewBinding(SongListFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.load = null;
  }
}
