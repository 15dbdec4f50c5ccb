/*
 * Binds and releases the view fields of NotificationListFragment. The constructor looks up each
 * view by id in the inflated layout and stores it on the fragment. ButterKnife.bind in
 * onCreateView creates this binding, and onDestroyView calls unbind, which clears those fields and
 * the target so the fragment holds no views after its view is destroyed.
 */
package com.cylatro.presentation.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class NotificationListFragment_ViewBinding implements Unbinder {
    public NotificationListFragment target;

    @UiThread
    public NotificationListFragment_ViewBinding(NotificationListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type;
        // the quoted text names the field in that error.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", ProgressBar.class);
        target.emptyFollowed = Utils.findRequiredViewAsType(source, R.id.linearlayout_notificationlist_emptyfollowed, "field 'emptyFollowed'", LinearLayout.class);
        target.emptyNotifications = Utils.findRequiredViewAsType(source, R.id.linearlayout_notificationlist_emptynotification, "field 'emptyNotifications'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.textview_notificationlist_title, "field 'title'", TextView.class);
        target.instruction = Utils.findRequiredViewAsType(source, R.id.textview_notificationlist_instruction, "field 'instruction'", TextView.class);
        target.instruction3 =Utils.findRequiredViewAsType(source, R.id.textview_notificationlist_instruction3, "field 'instruction3'", TextView.class);
        target.signButton = Utils.findRequiredViewAsType(source, R.id.button_notificationlist, "field 'signButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationListFragment target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.list = null;
        target.load = null;
        target.emptyFollowed = null;
        target.emptyNotifications = null;
        target.title = null;
        target.instruction = null;
        target.instruction3 = null;
        target.signButton = null;
    }
}
