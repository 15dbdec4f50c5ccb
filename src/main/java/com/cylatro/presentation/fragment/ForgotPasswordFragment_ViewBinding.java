/*
 * Connects a ForgotPasswordFragment to its email field and continue button, and sends button
 * clicks to sendNewPasswordEmail. unbind clears the fields and the click listener, and throws if
 * called a second time.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  public ForgotPasswordFragment target;

  public View view7f0a009a;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.edittext_forgotpassword, "field 'mEmailView'", EditText.class);
    // The continue button is found once and used twice: it is cast to Button for the field and
    // kept in view7f0a009a for the click listener. That lets unbind detach the listener after the
    // field is nulled.
    view = Utils.findRequiredView(source, R.id.button_forgotpassword_continue, "field 'mContinueButton' and method 'sendNewPasswordEmail'");
    target.mContinueButton = Utils.castView(view, R.id.button_forgotpassword_continue, "field 'mContinueButton'", Button.class);
    view7f0a009a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendNewPasswordEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // Because target is nulled right after this check, a repeated unbind always lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.mContinueButton = null;

    view7f0a009a.setOnClickListener(null);
    view7f0a009a = null;
  }
}
