/*
 * Fills TutorialFragment's title, instruction and animation fields by looking up each id in the
 * source view and casting it to the field's type; the string names the field for lookup errors.
 * unbind clears its own target reference first and then nulls the three fields, so it works once
 * per binding and throws IllegalStateException on a repeat call.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cylatro.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  public TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.textview_tutorial_title, "field 'titleView'", TextView.class);
    target.instructionView = Utils.findRequiredViewAsType(source, R.id.textview_tutorial_instruction, "field 'instructionView'", TextView.class);
    target.tutorialImageView = Utils.findRequiredViewAsType(source, R.id.imageview_tutorial, "field 'tutorialImageView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.instructionView = null;
    target.tutorialImageView = null;
  }
}
