/*
 * Connects PartSelectionActivity's title, two part buttons and back image to the layout, and
 * routes their clicks to selectPart1, selectPart2 and pressBack. The constructor looks each view
 * up in the given root and keeps the clickable ones, so unbind can detach their listeners and
 * clear the activity's fields.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class PartSelectionActivity_ViewBinding implements Unbinder {
  public PartSelectionActivity target;

  public View part1View;
  public View part2View;
  public View backView;

  @UiThread
  public PartSelectionActivity_ViewBinding(PartSelectionActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartSelectionActivity_ViewBinding(final PartSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textview_partselection_title, "field 'mTitleView'", TextView.class);
    // Each description string names the field and method in the error raised when the id is
    // missing from the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.button_partselection_part1, "field 'mButton1' and method 'selectPart1'");
    target.mButton1 = Utils.castView(view, R.id.button_partselection_part1, "field 'mButton1'", Button.class);
    part1View = view;
    // The debouncing listener drops clicks that follow the first until the main thread has
    // processed it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart1();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_partselection_part2, "field 'mButton2' and method 'selectPart2'");
    target.mButton2 = Utils.castView(view, R.id.button_partselection_part2, "field 'mButton2'", Button.class);
    part2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPart2();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_partselection_back, "method 'pressBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartSelectionActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mButton1 = null;
    target.mButton2 = null;

    part1View.setOnClickListener(null);
    part1View = null;
    part2View.setOnClickListener(null);
    part2View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
