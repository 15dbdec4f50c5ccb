/*
 * Binds ListSmartTvActivity's annotated view fields and its header click handler to views in a
 * source View for ButterKnife, then releases them in unbind. The constructor fills each field by
 * id, failing if a required view is missing or of the wrong type. It also attaches a debouncing
 * click listener that calls onViewClicked. unbind nulls every field, detaches the listener and can
 * run only once.
 */
package com.cylatro.tvconnect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class ListSmartTvActivity_ViewBinding implements Unbinder {
  public ListSmartTvActivity target;

  public View llHeaderSlidingPanelView;

  @UiThread
  public ListSmartTvActivity_ViewBinding(ListSmartTvActivity target) {
    // With no source given, views are searched in the activity window's decor view, so this must
    // run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListSmartTvActivity_ViewBinding(final ListSmartTvActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view throws, and the quoted field description is used in that error
    // message.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvConnectToSmartHeader = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_smart_header, "field 'tvConnectToSmartHeader'", TextView.class);
    target.ivSmartTvConnection = Utils.findRequiredViewAsType(source, R.id.iv_smart_tv_connection, "field 'ivSmartTvConnection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_header_sliding_panel, "field 'llHeaderSlidingPanel' and method 'onViewClicked'");
    target.llHeaderSlidingPanel = Utils.castView(view, R.id.ll_header_sliding_panel, "field 'llHeaderSlidingPanel'", LinearLayout.class);
    // Kept so unbind can remove the click listener even after the target's field has been nulled.
    llHeaderSlidingPanelView = view;
    // ButterKnife's debouncing listener, which ignores further clicks arriving before the current
    // one has finished dispatching.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSmartTvActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so an unbind that fails partway still counts as done and cannot
    // be repeated.
    this.target = null;

    target.ivArrow = null;
    target.tvConnectToSmartHeader = null;
    target.ivSmartTvConnection = null;
    target.llHeaderSlidingPanel = null;
    target.body = null;

    // Removes the listener so the view no longer holds an anonymous class that references the
    // target activity.
    llHeaderSlidingPanelView.setOnClickListener(null);
    llHeaderSlidingPanelView = null;
  }
}
