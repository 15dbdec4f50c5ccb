/*
 * Connects the views of a sing-mode layout to the matching fields of SingModeActivity and wires
 * the back button to its pressBack method. The constructor looks up six TextViews by id under a
 * root view and stores them in the activity. It also keeps the back image view and attaches a
 * click listener to it. unbind reverses all of this and may be called only once.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

/**
 * Class that link Sing mode view and fields
 */
public class SingModeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is what marks the bindings as
   * already released.
   */
  public SingModeActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back image view.
   */
  public View view7f0a020c;

  @UiThread
  public SingModeActivity_ViewBinding(SingModeActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingModeActivity_ViewBinding(final SingModeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.titleJoinView = Utils.findRequiredViewAsType(source, R.id.textview_singmode_title_join, "field 'titleJoinView'", TextView.class);
    target.titleSingleView = Utils.findRequiredViewAsType(source, R.id.textview_singmode_title_single, "field 'titleSingleView'", TextView.class);
    target.subtitleJoinView = Utils.findRequiredViewAsType(source, R.id.textview_singmode_subtitle_join, "field 'subtitleJoinView'", TextView.class);
    target.subtitleSingleView = Utils.findRequiredViewAsType(source, R.id.textview_singmode_subtitle_single, "field 'subtitleSingleView'", TextView.class);
    target.songTitleView = Utils.findRequiredViewAsType(source, R.id.textview_singmode_song_title, "field 'songTitleView'", TextView.class);
    target.songArtistView = Utils.findRequiredViewAsType(source, R.id.textview_singmode_song_artist, "field 'songArtistView'", TextView.class);
    view7f0a020c = Utils.findRequiredView(source, R.id.imageview_singmode_back, "method 'pressBack'");
    // The debouncing listener guards against rapid repeated taps calling pressBack more than once.
    view7f0a020c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call hits the check above and throws.
    this.target = null;

    target.titleJoinView = null;
    target.titleSingleView = null;
    target.subtitleJoinView = null;
    target.subtitleSingleView = null;
    target.songTitleView = null;
    target.songArtistView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0a020c.setOnClickListener(null);
    view7f0a020c = null;
  }
}
