/*
 * Links TvActivityWebView's WebView field to the view with id wb_karaoke_bar. When no root view is
 * given, the search starts at the window's decor view. unbind clears both the activity's field and
 * the stored activity.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class TvActivityWebView_ViewBinding implements Unbinder {
  public TvActivityWebView target;

  @UiThread
  public TvActivityWebView_ViewBinding(TvActivityWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TvActivityWebView_ViewBinding(TvActivityWebView target, View source) {
    this.target = target;

    // Throws IllegalStateException when the id is missing or the view is not a WebView.
    target.wbKaraokeBar = Utils.findRequiredViewAsType(source, R.id.wb_karaoke_bar, "field 'wbKaraokeBar'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvActivityWebView target = this.target;
    // Calling unbind a second time throws, because the stored activity is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wbKaraokeBar = null;
  }
}
