/*
 * Connects a FeedFragment to the views of its inflated layout and to its search button click. The
 * constructor looks each view up in the given root and writes it into the fragment's fields. It
 * then routes clicks on the search button to onSearchClicked. unbind undoes both and may run only
 * once per binding.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudinary.android.R;

import im.ene.toro.widget.Container;

public class FeedFragment_ViewBinding implements Unbinder {
  public FeedFragment target;

  /**
   * Holds the search button so unbind can still remove its click listener after the fragment's
   * fields are cleared, since the fragment has no field for this view.
   */
  public View view7f0a0341;

  @UiThread
  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from com.cloudinary.android.R and the other ids from
    // com.cylatro.R. Each lookup throws if the view is missing or has another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.recordingList = Utils.findRequiredViewAsType(source, com.cylatro.R.id.list, "field 'recordingList'", Container.class);
    target.load = Utils.findRequiredViewAsType(source, com.cylatro.R.id.load, "field 'load'", LinearLayout.class);
    target.textFeed = Utils.findRequiredViewAsType(source, com.cylatro.R.id.txt_feed, "field 'textFeed'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.cylatro.R.id.pullToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The search button is only looked up, not stored on the fragment, so a missing view still
    // throws but no type check is made.
    view = Utils.findRequiredView(source, com.cylatro.R.id.search_button, "method 'onSearchClicked'");
    view7f0a0341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a second unbind call fail at the check
    // above.
    this.target = null;

    target.mToolBar = null;
    target.recordingList = null;
    target.load = null;
    target.textFeed = null;
    target.swipeRefreshLayout = null;

    view7f0a0341.setOnClickListener(null);
    view7f0a0341 = null;
  }
}
