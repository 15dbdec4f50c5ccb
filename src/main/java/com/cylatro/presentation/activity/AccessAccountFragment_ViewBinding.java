/*
 * Connects an AccessAccountFragment to its inflated view. The constructor finds the continue
 * button in source, stores it in the fragment's mContinueButton and routes its clicks through a
 * debouncing listener to goToLogin. unbind undoes both steps.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class AccessAccountFragment_ViewBinding implements Unbinder {
  public AccessAccountFragment target;

  public View continueButtonView;

  @UiThread
  public AccessAccountFragment_ViewBinding(final AccessAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not found under source.
    view = Utils.findRequiredView(source, R.id.button_accessaccount_continue, "field 'mContinueButton' and method 'goToLogin'");
    target.mContinueButton = Utils.castView(view, R.id.button_accessaccount_continue, "field 'mContinueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessAccountFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContinueButton = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
