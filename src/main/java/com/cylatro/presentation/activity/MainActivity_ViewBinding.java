/*
 * Attaches MainActivity's bottom navigation view and recording notification view by id. It
 * searches the window's decor view unless a source view is given, and unbind sets both fields back
 * to null.
 */
package com.cylatro.presentation.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;
import com.cylatro.widgets.CustomBottomNavigationView;
import com.cylatro.widgets.RecordingProcessNotificationView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bnMenuBottom = Utils.findRequiredViewAsType(source, R.id.bn_menu_bottom, "field 'bnMenuBottom'", CustomBottomNavigationView.class);
    target.recordingProcessNotification = Utils.findRequiredViewAsType(source, R.id.recordingProcessNotification, "field 'recordingProcessNotification'", RecordingProcessNotificationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnMenuBottom = null;
    target.recordingProcessNotification = null;
  }
}
