/*
 * Connects JoinListActivity's title, artist, list and loading views and wires its back image to
 * selectBack. The four view fields use optional lookups, so a layout that lacks one leaves that
 * field null and the activity must handle it. The back image is required, and binding fails
 * without it. unbind clears those fields and the listener, and throws if called twice.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public final class JoinListActivity_ViewBinding implements Unbinder {
  public JoinListActivity target;

  public View backButtonView;

  @UiThread
  public JoinListActivity_ViewBinding(JoinListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinListActivity_ViewBinding(final JoinListActivity target, View source) {
    this.target = target;

    target.songTitleView = Utils.findOptionalViewAsType(source, R.id.textview_join_song_title, "field 'songTitleView'", TextView.class);
    target.songArtistView = Utils.findOptionalViewAsType(source, R.id.textview_join_song_artist, "field 'songArtistView'", TextView.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerview_joinlist, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findOptionalViewAsType(source, R.id.progressbar_joinlist, "field 'loadingView'", ProgressBar.class);
    View view;
    // Only the click is bound here; the view is kept just so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.imageview_join_back, "method 'selectBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBack();
      }
    });
  }

  @Override
  public void unbind() {
    JoinListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTitleView = null;
    target.songArtistView = null;
    target.recyclerView = null;
    target.loadingView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
