/*
 * Binds the toolbar, tab strip, pager, title text and progress views of NotificationsFragment from
 * its inflated layout, and unbind clears them again. The constructor throws if a view is missing
 * or has the wrong type. Calling unbind twice throws IllegalStateException, because the first call
 * clears the target.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cylatro.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
    public NotificationsFragment target;

    @UiThread
    public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when a lookup fails.
        target.tlActivity = Utils.findRequiredViewAsType(source, R.id.tl_activity_options, "field 'tlActivity'", TabLayout.class);
        target.vpActivity = Utils.findRequiredViewAsType(source, R.id.vp_activity, "field 'vpActivity'", ViewPager.class);
        target.txtNotifications = Utils.findRequiredViewAsType(source, R.id.txt_notifications, "field 'txtNotifications'", TextView.class);
        target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields means the fragment holds no views after onDestroyView.
        target.tlActivity = null;
        target.vpActivity = null;
        target.txtNotifications = null;
        target.load = null;
        target.toolbar = null;
    }
}
