/*
 * Binds the message fragment's image, text field, send button and progress bar to views in its
 * layout, and routes send-button clicks to onViewClicked through a debouncing listener. Unbind
 * nulls those fields, detaches the click listener and may run only once.
 */
package com.cylatro.tvconnect;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class MessageSendToSmartTvFragment_ViewBinding implements Unbinder {
  public MessageSendToSmartTvFragment target;

  public View sendMessageClickView;

  @UiThread
  public MessageSendToSmartTvFragment_ViewBinding(final MessageSendToSmartTvFragment target,
      View source) {
    this.target = target;

    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'btnSendMessage' and method 'onViewClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_send_message, "field 'btnSendMessage'", Button.class);
    // The button view is kept so unbind can remove its click listener later.
    sendMessageClickView = view;
    // DebouncingOnClickListener ignores clicks that come in the same frame as an earlier one, so
    // one quick double tap sends one message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSendToSmartTvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessage = null;
    target.etMessage = null;
    target.btnSendMessage = null;
    target.load = null;

    // Removing the listener keeps the view from calling into the fragment after unbind.
    sendMessageClickView.setOnClickListener(null);
    sendMessageClickView = null;
  }
}
