/*
 * Binds EmptyDuetsActivity's four text views and attaches debounced click listeners that call
 * createDuet and selectBack; unbind clears the fields and removes both listeners.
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

public class EmptyDuetsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind then throws IllegalStateException.
   */
  public EmptyDuetsActivity target;

  /**
   * Kept only so that unbind can remove the click listeners.
   */
  public View viewCreateDuet;

  public View viewBack;

  @UiThread
  public EmptyDuetsActivity_ViewBinding(EmptyDuetsActivity target) {
    // Searches from the decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmptyDuetsActivity_ViewBinding(final EmptyDuetsActivity target, View source) {
    this.target = target;

    View view;
    target.songTitleView = Utils.findRequiredViewAsType(source, R.id.textview_emptyduets_song_title, "field 'songTitleView'", TextView.class);
    target.artistNameView = Utils.findRequiredViewAsType(source, R.id.textview_emptyduets_artist_name, "field 'artistNameView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_emptyduets_title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.textview_emptyduets_subtitle, "field 'subtitleView'", TextView.class);
    // Bound only for its click, with no field receiving the button; a missing id throws with this
    // description.
    view = Utils.findRequiredView(source, R.id.button_emptyduet, "method 'createDuet'");
    viewCreateDuet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createDuet();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_emptyduet_back, "method 'selectBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyDuetsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songTitleView = null;
    target.artistNameView = null;
    target.titleView = null;
    target.subtitleView = null;

    // Removing the listeners stops clicks from reaching the released activity.
    viewCreateDuet.setOnClickListener(null);
    viewCreateDuet = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
