/*
 * Binds ForgotActivity's title and back-button fields to views in its window, and clears them on
 * unbind.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class ForgotActivity_ViewBinding implements Unbinder {
  public ForgotActivity target;

  @UiThread
  public ForgotActivity_ViewBinding(ForgotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotActivity_ViewBinding(ForgotActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when a view is missing or of
    // the wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textview_main_title, "field 'mTitle'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.imageview_forgot_back, "field 'mBackButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotActivity target = this.target;
    // A second unbind fails, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBackButton = null;
  }
}
