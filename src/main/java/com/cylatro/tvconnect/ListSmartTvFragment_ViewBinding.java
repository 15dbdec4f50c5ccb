/*
 * Links the fragment's tab strip and view pager fields to views in its inflated layout, and clears
 * them again on unbind. Construction fails at once if either view is missing or has the wrong
 * type.
 */
package com.cylatro.tvconnect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cylatro.R;

public class ListSmartTvFragment_ViewBinding implements Unbinder {
  public ListSmartTvFragment target;

  @UiThread
  public ListSmartTvFragment_ViewBinding(ListSmartTvFragment target, View source) {
    this.target = target;

    target.tlSmartTvOptions = Utils.findRequiredViewAsType(source, R.id.tl_smart_tv_options, "field 'tlSmartTvOptions'", TabLayout.class);
    target.vpSmartTv = Utils.findRequiredViewAsType(source, R.id.vp_smart_tv, "field 'vpSmartTv'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSmartTvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call hit the check above.
    this.target = null;

    target.tlSmartTvOptions = null;
    target.vpSmartTv = null;
  }
}
