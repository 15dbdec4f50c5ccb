/*
 * Binds an EffectsFragment to its inflated layout: the constructor stores the rv_list view as the
 * fragment's RecyclerView, and unbind nulls that field and the target.
 */
package com.cylatro.presentation.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class EffectsFragment_ViewBinding implements Unbinder {
  public EffectsFragment target;

  @UiThread
  public EffectsFragment_ViewBinding(EffectsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectsFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
