/*
 * Links a TutorialActivity to its layout. It finds the view pager and the dot row by id, stores
 * them in the activity's fields, and sends clicks on the skip and next text views to skipTutorial
 * and goToNextPage. unbind reverses all of this, clearing the fields and listeners and the stored
 * activity.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylatro.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  public TutorialActivity target;

  public View view7f0a040b;

  public View view7f0a040a;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // With no root view given, the search for views starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, naming the field, when the id is missing or the view has
    // another type.
    target.tutorialViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_tutorial, "field 'tutorialViewPager'", ViewPager.class);
    target.tutorialPages = Utils.findRequiredViewAsType(source, R.id.linearlayout_tutorial_pages, "field 'tutorialPages'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_tutorial_skip, "method 'skipTutorial'");
    view7f0a040b = view;
    // The debouncing listener drops rapid repeat clicks, adding to the enabled flags in the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipTutorial();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_tutorial_next, "method 'goToNextPage'");
    view7f0a040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNextPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tutorialViewPager = null;
    target.tutorialPages = null;

    view7f0a040b.setOnClickListener(null);
    view7f0a040b = null;
    view7f0a040a.setOnClickListener(null);
    view7f0a040a = null;
  }
}
