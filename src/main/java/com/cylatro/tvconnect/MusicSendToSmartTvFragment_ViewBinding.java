/*
 * Binds the fragment's list, text, seek bar, layout and progress fields to views under a root
 * view, and sends clicks on the pause/play, next and previous image buttons to the fragment's one
 * onViewClicked(View), which tells them apart by the view it receives. All lookups happen in the
 * constructor, so a missing or wrongly typed view fails binding at once with a message naming the
 * field. The three clickable views are also kept here so that unbind() can detach their listeners.
 * unbind() works once per instance and throws if called again.
 */
package com.cylatro.tvconnect;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

@SuppressWarnings("ALL")
public class MusicSendToSmartTvFragment_ViewBinding implements Unbinder {
  public MusicSendToSmartTvFragment target;

  /**
   * Pause/play button, kept only so unbind() can remove its click listener.
   */
  public View view7f0a0234;

  /**
   * Next button, kept only so unbind() can remove its click listener.
   */
  public View view7f0a0232;

  /**
   * Previous button, kept only so unbind() can remove its click listener.
   */
  public View view7f0a0235;

  @UiThread
  public MusicSendToSmartTvFragment_ViewBinding(final MusicSendToSmartTvFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvCurrentSong = Utils.findRequiredViewAsType(source, R.id.tv_current_song, "field 'tvCurrentSong'", TextView.class);
    // The description names both the field and the method, so a lookup failure points at both uses
    // of this view.
    view = Utils.findRequiredView(source, R.id.iv_pause_play_button, "field 'ivPausePlayButton' and method 'onViewClicked'");
    target.ivPausePlayButton = Utils.castView(view, R.id.iv_pause_play_button, "field 'ivPausePlayButton'", ImageView.class);
    view7f0a0234 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first has finished
    // dispatching, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_button, "field 'ivNextButton' and method 'onViewClicked'");
    target.ivNextButton = Utils.castView(view, R.id.iv_next_button, "field 'ivNextButton'", ImageView.class);
    view7f0a0232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_button, "field 'ivPreviousButton' and method 'onViewClicked'");
    target.ivPreviousButton = Utils.castView(view, R.id.iv_previous_button, "field 'ivPreviousButton'", ImageView.class);
    view7f0a0235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sbProgressSong = Utils.findRequiredViewAsType(source, R.id.sb_progress_song, "field 'sbProgressSong'", AppCompatSeekBar.class);
    target.llMusicPlay = Utils.findRequiredViewAsType(source, R.id.ll_music_play, "field 'llMusicPlay'", RelativeLayout.class);
    target.tvNoMusic = Utils.findRequiredViewAsType(source, R.id.tv_no_music, "field 'tvNoMusic'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSendToSmartTvFragment target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind() throw rather
    // than clear things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment object lives on.
    target.rvList = null;
    target.tvCurrentSong = null;
    target.ivPausePlayButton = null;
    target.ivNextButton = null;
    target.ivPreviousButton = null;
    target.sbProgressSong = null;
    target.llMusicPlay = null;
    target.tvNoMusic = null;
    target.progressBar = null;

    // Each listener captured the fragment, so removing it before dropping the view stops the views
    // from keeping the fragment reachable.
    view7f0a0234.setOnClickListener(null);
    view7f0a0234 = null;
    view7f0a0232.setOnClickListener(null);
    view7f0a0232 = null;
    view7f0a0235.setOnClickListener(null);
    view7f0a0235 = null;
  }
}
