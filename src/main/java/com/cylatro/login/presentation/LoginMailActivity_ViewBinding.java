/*
 * Looks up LoginMailActivity's views by id, stores them in its fields, wires the continue button
 * to checkEmail, and clears all of it again in unbind. Each lookup throws if the id is missing
 * from the layout or the view has another type, so the layout must contain all five ids.
 */
package com.cylatro.login.presentation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class LoginMailActivity_ViewBinding implements Unbinder {
  public LoginMailActivity target;

  public View continueButtonView;

  @UiThread
  public LoginMailActivity_ViewBinding(LoginMailActivity target) {
    // Uses the window's decor view as the search root, so this constructor must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginMailActivity_ViewBinding(final LoginMailActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.edittext_loginmail, "field 'mEmailView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_loginmail_continue, "field 'continueButton' and method 'checkEmail'");
    target.continueButton = Utils.castView(view, R.id.button_loginmail_continue, "field 'continueButton'", Button.class);
    continueButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // checkEmail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkEmail();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.progressbar_loginmail, "field 'loader'", ProgressBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.loginWindTitle, "field 'mTitle'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.window_back_button, "field 'mBackButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMailActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailView = null;
    target.continueButton = null;
    target.loader = null;
    target.mTitle = null;
    target.mBackButton = null;

    // Removing the listener stops the button from holding the anonymous listener, which refers to
    // the activity.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
