/*
 * Binds a CreateAccountActivity's fields to views found under a root view and wires two click
 * handlers. The continue button calls createUser, and the visibility icon calls changeVisibility
 * with the clicked view. unbind clears every bound field and both listeners, and it can run only
 * once.
 */
package com.cylatro.presentation.activity;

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

public class CreateAccountActivity_ViewBinding implements Unbinder {
  public CreateAccountActivity target;

  public View continueButtonView;

  public View visibleButtonView;

  @UiThread
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTitle'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.imageview_back, "field 'mBackButton'", ImageView.class);
    target.mInstructionTitle = Utils.findRequiredViewAsType(source, R.id.textview_createaccount_title, "field 'mInstructionTitle'", TextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.edittext_createaccount_email, "field 'mEmailView'", EditText.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.edittext_createaccount_password, "field 'mPasswordView'", EditText.class);
    // The continue button is both a field and a click target, so it is found as a plain view, cast
    // for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.button_createaccount_continue, "field 'continueButton' and method 'createUser'");
    target.continueButton = Utils.castView(view, R.id.button_createaccount_continue, "field 'continueButton'", Button.class);
    continueButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call createUser
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createUser();
      }
    });
    target.loader = Utils.findRequiredViewAsType(source, R.id.progressbar_createaccount_loader, "field 'loader'", ProgressBar.class);
    // The visibility icon has no bound field, only a click method, so it is kept only in
    // visibleButtonView.
    view = Utils.findRequiredView(source, R.id.imageview_createaccount_visible, "method 'changeVisibility'");
    visibleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked view into the ImageView that changeVisibility expects,
        // failing if it is another type.
        target.changeVisibility(Utils.castParam(p0, "doClick", 0, "changeVisibility", 0, ImageView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBackButton = null;
    target.mInstructionTitle = null;
    target.mEmailView = null;
    target.mPasswordView = null;
    target.continueButton = null;
    target.loader = null;

    // Removes the listeners so the views no longer call back into the cleared activity.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    visibleButtonView.setOnClickListener(null);
    visibleButtonView = null;
  }
}
