/*
 * Binds SendSmsActivity's title, phone field and back button to its fields, and routes debounced
 * clicks on the send button to sendSms. unbind clears those fields and the listener, and it may
 * run only once.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class SendSmsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to reject a second call.
   */
  public SendSmsActivity target;

  public View view7f0a00a5;

  @UiThread
  public SendSmsActivity_ViewBinding(SendSmsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendSmsActivity_ViewBinding(final SendSmsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textview_toolbar_title, "field 'mTitle'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edittext_sendsms_phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.imagebutton_toolbar_back, "field 'mBackButton'", ImageView.class);
    // The send button is not stored on the activity, only in view7f0a00a5, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.button_sendsms, "method 'sendSms'");
    view7f0a00a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSmsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPhoneNumber = null;
    target.mBackButton = null;

    // Detaching the listener drops the handler that holds the activity.
    view7f0a00a5.setOnClickListener(null);
    view7f0a00a5 = null;
  }
}
