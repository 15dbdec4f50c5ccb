/*
 * Connects a MusicBookFragment to its tabs, tab pager, banner pager, headers, connect button and
 * progress bar. It also routes clicks on the smart-list header to onViewClicked. The constructor
 * looks each view up in the given root and throws when one is missing or has another type. unbind
 * sets every bound field back to null, removes the header's click listener, and throws if called a
 * second time.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cylatro.R;
import com.cylatro.presentation.view.CustomViewPager;

public class MusicBookFragment_ViewBinding implements Unbinder {
  public MusicBookFragment target;

  public View view7f0a01e2;

  @UiThread
  public MusicBookFragment_ViewBinding(final MusicBookFragment target, View source) {
    this.target = target;

    View view;
    target.tlTabsOptions = Utils.findRequiredViewAsType(source, R.id.tl_tabs_options, "field 'tlTabsOptions'", TabLayout.class);
    target.vpTabs = Utils.findRequiredViewAsType(source, R.id.vp_tabs, "field 'vpTabs'", ViewPager.class);
    target.txtMusicBook = Utils.findRequiredViewAsType(source, R.id.txt_music_book, "field 'txtMusicBook'", TextView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_button, "field 'connectButton'", ImageView.class);
    target.tvConnectToSmartHeader = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_smart_header, "field 'tvConnectToSmartHeader'", TextView.class);
    target.tvYourListHeader = Utils.findRequiredViewAsType(source, R.id.tv_your_list_header, "field 'tvYourListHeader'", TextView.class);
    // The header is stored as a plain View, so any view type with this id is accepted. The same
    // reference goes into view7f0a01e2, so unbind can still remove its listener after
    // llHeaderSlidingPanel is nulled.
    view = Utils.findRequiredView(source, R.id.header_smart_list, "field 'llHeaderSlidingPanel' and method 'onViewClicked'");
    target.llHeaderSlidingPanel = view;
    view7f0a01e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // vpBanner is typed as the app's CustomViewPager, so the layout must use that class for this
    // id rather than a plain ViewPager.
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banners, "field 'vpBanner'", CustomViewPager.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.tlTabsOptions = null;
    target.vpTabs = null;
    target.txtMusicBook = null;
    target.connectButton = null;
    target.tvConnectToSmartHeader = null;
    target.tvYourListHeader = null;
    target.llHeaderSlidingPanel = null;
    target.vpBanner = null;
    target.load = null;

    view7f0a01e2.setOnClickListener(null);
    view7f0a01e2 = null;
  }
}
