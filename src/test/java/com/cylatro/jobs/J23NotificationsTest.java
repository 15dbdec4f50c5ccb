package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.NotificationsActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.adapters.AdapterNotifications;
import com.cylatro.presentation.fragment.NotificationListFragment;
import com.cylatro.presentation.fragment.NotificationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class J23NotificationsTest extends OwnProfile {

    @Test
    public void ownProfileIconOpensTheTabsWhoseRowsOpenProfilesAndRecordings() {
        signIn("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        OwnProfile.open().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
        NotificationsFragment tabs = (NotificationsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> tabs.vpActivity.getAdapter() != null && tabs.vpActivity.getAdapter().getCount() == 2);
        NotificationsFragment.ViewPagerAdapter pages = (NotificationsFragment.ViewPagerAdapter) tabs.vpActivity.getAdapter();
        NotificationListFragment followed = pages.mFragmentList.get(0), mine = pages.mFragmentList.get(1);
        waitFor(() -> followed.adapter != null && mine.adapter != null);
        assertEquals(1, followed.adapter.getItemCount()); // Marta, whom Ana follows, sang
        assertEquals(3, mine.adapter.getItemCount()); // Carla saw, Bruno liked, Bruno followed

        RecyclerView rows = mine.list;
        waitFor(() -> rows.getChildCount() == 3);
        AdapterNotifications.ViewHolder liked = (AdapterNotifications.ViewHolder) rows.findViewHolderForAdapterPosition(1);
        liked.recording.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001L, (long) ((Recording) detail.getSerializableExtra("recording")).getId());

        AdapterNotifications.ViewHolder follower = (AdapterNotifications.ViewHolder) rows.findViewHolderForAdapterPosition(2);
        follower.notification.performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10202", profile.getStringExtra("id"));
    }
}
