/*
 * Connects a HelpFragment to its pager and page indicator, and sends pager clicks to
 * onViewClicked, which removes the pending auto-advance. unbind clears both fields and the click
 * listener, and throws if called twice.
 */
package com.cylatro.presentation.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpFragment_ViewBinding implements Unbinder {
  public HelpFragment target;

  public View view7f0a0479;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // The pager is found once and cast to ViewPager for the field. It is also kept in
    // view7f0a0479, so its click listener can be removed after vpHelp is nulled.
    view = Utils.findRequiredView(source, R.id.vp_help, "field 'vpHelp' and method 'onViewClicked'");
    target.vpHelp = Utils.castView(view, R.id.vp_help, "field 'vpHelp'", ViewPager.class);
    view7f0a0479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.vpiHelp = Utils.findRequiredViewAsType(source, R.id.vpi_help, "field 'vpiHelp'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpHelp = null;
    target.vpiHelp = null;

    view7f0a0479.setOnClickListener(null);
    view7f0a0479 = null;
  }
}
