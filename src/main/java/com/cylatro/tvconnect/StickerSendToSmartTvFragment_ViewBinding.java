/*
 * Binds StickerSendToSmartTvFragment's RecyclerView and floating add button from a root view and
 * forwards debounced fab clicks to the fragment's no-argument onViewClicked. unbind() clears both
 * fields and the fab's listener, and throws if called a second time.
 */
package com.cylatro.tvconnect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cylatro.R;

@SuppressWarnings("ALL")
public class StickerSendToSmartTvFragment_ViewBinding implements Unbinder {
  public StickerSendToSmartTvFragment target;

  /**
   * Kept only so unbind() can remove the fab's click listener.
   */
  public View view7f0a0193;

  @UiThread
  public StickerSendToSmartTvFragment_ViewBinding(final StickerSendToSmartTvFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The lookup fails with an error naming both the field and the method if the layout lacks
    // fab_add.
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onViewClicked'");
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    view7f0a0193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerSendToSmartTvFragment target = this.target;
    // Nulling target first makes a repeated unbind() throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.fabAdd = null;

    // Removing the listener drops the click handler's hold on the fragment before the view
    // reference is cleared.
    view7f0a0193.setOnClickListener(null);
    view7f0a0193 = null;
  }
}
