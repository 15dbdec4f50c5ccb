/*
 * Connects InitialActivity's view fields to the layout's views and wires the email button's click
 * to goToEnterEmail. Every lookup is required, so a layout missing any of these ids fails during
 * binding with a message naming the field. unbind reverses the work by clearing the activity's
 * view fields and the click listener. A second call throws because the target is already gone.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.tabs.TabLayout;
import com.cylatro.R;

public class InitialActivity_ViewBinding implements Unbinder {
  public InitialActivity target;

  public View emailButtonView;

  @UiThread
  public InitialActivity_ViewBinding(InitialActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InitialActivity_ViewBinding(final InitialActivity target, View source) {
    this.target = target;

    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.fb_login_button, "field 'facebookLoginButton'", LoginButton.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.constraintlayout_initial, "field 'mParentLayout'", ConstraintLayout.class);
    target.facebookButton = Utils.findRequiredViewAsType(source, R.id.fb_layout, "field 'facebookButton'", Button.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.progressbar_centered, "field 'mLoader'", ProgressBar.class);
    View view;
    // The same view serves as both the field and the click source, so it is kept in order to
    // detach its listener in unbind.
    view = Utils.findRequiredView(source, R.id.textview_initial_email, "field 'mEmailButton' and method 'goToEnterEmail'");
    target.mEmailButton = Utils.castView(view, R.id.textview_initial_email, "field 'mEmailButton'", Button.class);
    emailButtonView = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself after the
    // first, so a quick double tap opens one email screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToEnterEmail();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_initial_pagination, "field 'viewPager'", ViewPager2.class);
    target.tlPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tlPagerIndicator, "field 'tlPagerIndicator'", TabLayout.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tvTerms, "field 'tvTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitialActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookLoginButton = null;
    target.mParentLayout = null;
    target.facebookButton = null;
    target.mLoader = null;
    target.mEmailButton = null;
    target.viewPager = null;
    target.tlPagerIndicator = null;
    target.tvTerms = null;

    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
  }
}
