/*
 * Connects EnterCodeActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view and assigns the title, instruction, PIN and back-button
 * fields. It also attaches debounced click listeners that call resendCode and enterCode. The two
 * clickable views are kept in fields so unbind can detach their listeners; unbind clears every
 * field and throws on a second call.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaos.view.PinView;
import com.cylatro.R;

public class EnterCodeActivity_ViewBinding implements Unbinder {
  public EnterCodeActivity target;

  public View view7f0a03d5;

  public View view7f0a0098;

  @UiThread
  public EnterCodeActivity_ViewBinding(EnterCodeActivity target) {
    // This form searches the whole window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterCodeActivity_ViewBinding(final EnterCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_title_title_tv, "field 'mTitle'", TextView.class);
    target.mInstruction = Utils.findRequiredViewAsType(source, R.id.textview_entercode_instruction, "field 'mInstruction'", TextView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.pinview_entercode, "field 'mCodeView'", PinView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.id_title_back_ib, "field 'mBackButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textview_entercode_resend, "method 'resendCode'");
    view7f0a03d5 = view;
    // The debouncing listener ignores clicks that follow in quick succession, so a fast double tap
    // calls resendCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_entercode, "method 'enterCode'");
    view7f0a0098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterCodeActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mInstruction = null;
    target.mCodeView = null;
    target.mBackButton = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    view7f0a03d5.setOnClickListener(null);
    view7f0a03d5 = null;
    view7f0a0098.setOnClickListener(null);
    view7f0a0098 = null;
  }
}
