/*
 * Binds EnterPasswordActivity's annotated fields and click handlers to its layout views. The
 * constructor looks up each required view and casts it to the field's type. The forgot-password
 * text, continue button and visibility icon each get a debounced listener. That listener casts the
 * clicked view to the handler's parameter type and passes it to forgotPassword, loginUser or
 * changeVisibility. Those three views are kept in fields so unbind can detach their listeners;
 * unbind nulls every field and throws if called twice.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class EnterPasswordActivity_ViewBinding implements Unbinder {
  public EnterPasswordActivity target;

  public View view7f0a03d6;

  public View view7f0a0099;

  public View view7f0a01fc;

  @UiThread
  public EnterPasswordActivity_ViewBinding(EnterPasswordActivity target) {
    // Searches the whole window decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterPasswordActivity_ViewBinding(final EnterPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_title_title_tv, "field 'mTitle'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.id_title_back_ib, "field 'mBackButton'", ImageView.class);
    target.mInstructionTitle = Utils.findRequiredViewAsType(source, R.id.textview_enterpassword_title, "field 'mInstructionTitle'", TextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.edittext_enterpassword_email, "field 'mEmailView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.edittext_enterpassword_password, "field 'mPasswordView'", EditText.class);
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.textview_enterpassword_forgot, "field 'mForgotText' and method 'forgotPassword'");
    // castView throws, naming the field, when the found view is not a TextView.
    target.mForgotText = Utils.castView(view, R.id.textview_enterpassword_forgot, "field 'mForgotText'", TextView.class);
    view7f0a03d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked view into the handler's TextView parameter and throws with
        // the method name and argument position if the cast fails.
        target.forgotPassword(Utils.castParam(p0, "doClick", 0, "forgotPassword", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.button_enterpassword_continue, "field 'mContinueButton' and method 'loginUser'");
    target.mContinueButton = Utils.castView(view, R.id.button_enterpassword_continue, "field 'mContinueButton'", Button.class);
    view7f0a0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginUser(Utils.castParam(p0, "doClick", 0, "loginUser", 0, Button.class));
      }
    });
    target.loadIndicator = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'loadIndicator'", LinearLayout.class);
    // The visibility icon has no field; it is kept only in view7f0a01fc so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.imageview_enterpassword_visible, "method 'changeVisibility'");
    view7f0a01fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeVisibility(Utils.castParam(p0, "doClick", 0, "changeVisibility", 0, ImageView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the null check above.
    this.target = null;

    target.mTitle = null;
    target.mBackButton = null;
    target.mInstructionTitle = null;
    target.mEmailView = null;
    target.mPasswordView = null;
    target.mForgotText = null;
    target.mContinueButton = null;
    target.loadIndicator = null;

    // Removing each listener drops the anonymous class's captured reference to the activity.
    view7f0a03d6.setOnClickListener(null);
    view7f0a03d6 = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
  }
}
