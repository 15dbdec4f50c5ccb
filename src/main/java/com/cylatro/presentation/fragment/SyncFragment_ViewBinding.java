/*
 * Binds SyncFragment's syncBar and textSync fields to the views with the same ids, failing at once
 * if either is missing or has the wrong type. unbind nulls both fields and the fragment reference,
 * and a second call throws IllegalStateException.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class SyncFragment_ViewBinding implements Unbinder {
  public SyncFragment target;

  @UiThread
  public SyncFragment_ViewBinding(SyncFragment target, View source) {
    this.target = target;

    target.syncBar = Utils.findRequiredViewAsType(source, R.id.syncBar, "field 'syncBar'", SeekBar.class);
    target.textSync = Utils.findRequiredViewAsType(source, R.id.textSync, "field 'textSync'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncBar = null;
    target.textSync = null;
  }
}
