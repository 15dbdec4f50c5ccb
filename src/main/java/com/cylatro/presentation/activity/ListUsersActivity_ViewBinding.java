/*
 * Binds the list, load and mToolBar fields of ListUsersActivity to the views with ids list, load
 * and toolbar. It searches the window's decor view by default, or a source view passed in. Each
 * lookup goes through findRequiredViewAsType, and unbind sets the three fields back to null.
 */
package com.cylatro.presentation.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class ListUsersActivity_ViewBinding implements Unbinder {
  public ListUsersActivity target;

  @UiThread
  public ListUsersActivity_ViewBinding(ListUsersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListUsersActivity_ViewBinding(ListUsersActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListUsersActivity target = this.target;
    // Clearing target on the first unbind makes a second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.load = null;
    target.mToolBar = null;
  }
}
