/*
 * Binds ExploreFragment's view fields to the views of its inflated layout and wires three click
 * handlers to fragment methods. The constructor runs on the UI thread with the inflated root as
 * source; each required lookup fails if its id is absent from that layout. The three view fields
 * keep the clickable views so unbind can detach their listeners after the fragment's own fields
 * are nulled. unbind clears every bound field, removes the listeners and drops the target, and can
 * run only once per binding.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cloudinary.android.R;

public class ExploreFragment_ViewBinding implements Unbinder {
  public ExploreFragment target;

  /**
   * Holds the header_smart_list view so unbind can remove its listener even though
   * llHeaderSlidingPanel on the fragment is nulled first.
   */
  public View viewHeaderSmartList;

  /**
   * Holds the uncast connect_button view for listener removal in unbind.
   */
  public View viewConnectButton;

  /**
   * search_button has no fragment field, so this is the only reference through which its listener
   * can be removed.
   */
  public View viewSearchButton;

  @UiThread
  public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
    this.target = target;

    // Reused for each of the three clickable views; every lookup reassigns it before its listener
    // is attached and it is copied into a field.
    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mPlaylistsRecyclerView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.rcPlaylists, "field 'mPlaylistsRecyclerView'", RecyclerView.class);
    target.mRecordingsRecyclerView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.rcRecordings, "field 'mRecordingsRecyclerView'", RecyclerView.class);
    target.mSingersRecyclerView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.rcSingers, "field 'mSingersRecyclerView'", RecyclerView.class);
    target.mTopFollowedProfilesRecyclerView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.recyclerview_explore_followed_singers, "field 'mTopFollowedProfilesRecyclerView'", RecyclerView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, com.cylatro.R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvConnectToSmartHeader = Utils.findRequiredViewAsType(source, com.cylatro.R.id.tv_connect_to_smart_header, "field 'tvConnectToSmartHeader'", TextView.class);
    target.tvYourListHeader = Utils.findRequiredViewAsType(source, com.cylatro.R.id.tv_your_list_header, "field 'tvYourListHeader'", TextView.class);
    target.textPlaylist = Utils.findRequiredViewAsType(source, com.cylatro.R.id.textPlaylist, "field 'textPlaylist'", TextView.class);
    target.textRecordings = Utils.findRequiredViewAsType(source, com.cylatro.R.id.textRecordings, "field 'textRecordings'", TextView.class);
    target.textSingers = Utils.findRequiredViewAsType(source, com.cylatro.R.id.textSingers, "field 'textSingers'", TextView.class);
    target.ivSmartTvConnection = Utils.findRequiredViewAsType(source, com.cylatro.R.id.iv_smart_tv_connection, "field 'ivSmartTvConnection'", ImageView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both bindings.
    view = Utils.findRequiredView(source, com.cylatro.R.id.header_smart_list, "field 'llHeaderSlidingPanel' and method 'onViewClicked'");
    target.llHeaderSlidingPanel = view;
    viewHeaderSmartList = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, com.cylatro.R.id.connect_button, "field 'connectButton' and method 'onConnectClicked'");
    // castView checks that the view found by id is an ImageView before storing it, while the plain
    // View is kept in viewConnectButton.
    target.connectButton = Utils.castView(view, com.cylatro.R.id.connect_button, "field 'connectButton'", ImageView.class);
    viewConnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConnectClicked();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, com.cylatro.R.id.load, "field 'loader'", ProgressBar.class);
    target.textBrowse = Utils.findRequiredViewAsType(source, com.cylatro.R.id.txt_browse, "field 'textBrowse'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.oldPlaylistRecyclerView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.oldrcPlaylists, "field 'oldPlaylistRecyclerView'", RecyclerView.class);
    target.exploreRankingView = Utils.findRequiredViewAsType(source, com.cylatro.R.id.textview_explore_ranking, "field 'exploreRankingView'", TextView.class);
    target.textTopFollowedSingers = Utils.findRequiredViewAsType(source, com.cylatro.R.id.textview_explore_followedsingers, "field 'textTopFollowedSingers'", TextView.class);
    // Only the click is bound here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, com.cylatro.R.id.search_button, "method 'onSearchClicked'");
    viewSearchButton = view;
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
    ExploreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so the check above catches any later call.
    this.target = null;

    target.mToolBar = null;
    target.mPlaylistsRecyclerView = null;
    target.mRecordingsRecyclerView = null;
    target.mSingersRecyclerView = null;
    target.mTopFollowedProfilesRecyclerView = null;
    target.ivArrow = null;
    target.tvConnectToSmartHeader = null;
    target.tvYourListHeader = null;
    target.textPlaylist = null;
    target.textRecordings = null;
    target.textSingers = null;
    target.ivSmartTvConnection = null;
    target.llHeaderSlidingPanel = null;
    target.connectButton = null;
    target.loader = null;
    target.textBrowse = null;
    target.nestedScrollView = null;
    target.oldPlaylistRecyclerView = null;
    target.exploreRankingView = null;
    target.textTopFollowedSingers = null;

    // Detaching listeners drops the anonymous listeners, which hold the fragment, from views that
    // may outlive this binding.
    viewHeaderSmartList.setOnClickListener(null);
    viewHeaderSmartList = null;
    viewConnectButton.setOnClickListener(null);
    viewConnectButton = null;
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;
  }
}
