/*
 * Fills the fragment's view fields from its inflated layout and wires two click handlers, then
 * undoes all of it in unbind. The constructor looks up each view by id and fails with the quoted
 * field name in the message if a view is missing or has the wrong type. It keeps the two clickable
 * views so their listeners can be removed later. Clicks pass through DebouncingOnClickListener,
 * which drops rapid repeat clicks, to onViewClicked and onConnectClicked. unbind may run only
 * once; a second call throws IllegalStateException.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class PlaylistDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  public PlaylistDetailFragment target;

  /**
   * Kept here, apart from the fragment field, so unbind can still reach this view after nulling
   * the fragment's fields.
   */
  public View headerSmartListView;

  public View connectButtonView;

  @UiThread
  public PlaylistDetailFragment_ViewBinding(final PlaylistDetailFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
    target.headerPicture = Utils.findRequiredViewAsType(source, R.id.header_picture, "field 'headerPicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.followText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'followText'", TextView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'followButton'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playlistDetailContainer = Utils.findRequiredViewAsType(source, R.id.playlist_detail_container, "field 'playlistDetailContainer'", CoordinatorLayout.class);
    target.tvConnectToSmartHeader = Utils.findRequiredViewAsType(source, R.id.tv_connect_to_smart_header, "field 'tvConnectToSmartHeader'", TextView.class);
    target.tvYourListHeader = Utils.findRequiredViewAsType(source, R.id.tv_your_list_header, "field 'tvYourListHeader'", TextView.class);
    // The panel is bound as a plain View and serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.header_smart_list, "field 'llHeaderSlidingPanel' and method 'onViewClicked'");
    target.llHeaderSlidingPanel = view;
    headerSmartListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_button, "field 'connectButton' and method 'onConnectClicked'");
    // Looked up as a plain View, then cast with a checked cast so a wrong type reports the field
    // name.
    target.connectButton = Utils.castView(view, R.id.connect_button, "field 'connectButton'", ImageView.class);
    connectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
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
    target.playlistDetailContainer = null;
    target.tvConnectToSmartHeader = null;
    target.tvYourListHeader = null;
    target.llHeaderSlidingPanel = null;
    target.connectButton = null;

    // Removing the listeners drops the reference each anonymous listener holds to the fragment.
    headerSmartListView.setOnClickListener(null);
    headerSmartListView = null;
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
  }
}
