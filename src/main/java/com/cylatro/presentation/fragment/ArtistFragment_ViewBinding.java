/*
 * Connects ArtistFragment's view fields to views in the inflated layout and routes taps on the
 * smart-list header to onViewClicked. The constructor looks up each id in the source view and
 * fails if a required view is missing or of the wrong type. unbind reverses this by clearing every
 * field and the click listener, and it may run only once per binding.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class ArtistFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as released.
   */
  public ArtistFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the target's field is cleared.
   */
  public View headerSmartListView;

  @UiThread
  public ArtistFragment_ViewBinding(final ArtistFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the description string names the field in that error.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
    target.headerPicture = Utils.findRequiredViewAsType(source, R.id.header_picture, "field 'headerPicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.followText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'followText'", TextView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'followButton'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvConnectToSmartHeader = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_smart_header, "field 'tvConnectToSmartHeader'", TextView.class);
    target.tvYourListHeader = Utils.findRequiredViewAsType(source, R.id.tv_your_list_header, "field 'tvYourListHeader'", TextView.class);
    target.ivSmartTvConnection = Utils.findRequiredViewAsType(source, R.id.iv_smart_tv_connection, "field 'ivSmartTvConnection'", ImageView.class);
    // One view backs both the llHeaderSlidingPanel field and the onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.header_smart_list, "field 'llHeaderSlidingPanel' and method 'onViewClicked'");
    target.llHeaderSlidingPanel = view;
    headerSmartListView = view;
    // The debouncing listener filters rapid repeat taps before calling the fragment.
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
    ArtistFragment target = this.target;
    // A second unbind throws, so the fragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.load = null;
    target.headerPicture = null;
    target.name = null;
    target.icon = null;
    target.followText = null;
    target.followButton = null;
    target.header = null;
    target.toolbar = null;
    target.ivArrow = null;
    target.tvConnectToSmartHeader = null;
    target.tvYourListHeader = null;
    target.ivSmartTvConnection = null;
    target.llHeaderSlidingPanel = null;

    // Removing the listener drops its captured reference to the fragment.
    headerSmartListView.setOnClickListener(null);
    headerSmartListView = null;
  }
}
