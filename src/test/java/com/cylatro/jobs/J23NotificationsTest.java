/*
 * Checks the notifications screen reached from the home screen's account tab: its two tabs, the
 * rows each tab lists, and where tapping a row leads. openNotifications builds the home activity,
 * selects the account tab, waits for a resumed ProfileFragment, clicks the home menu item and
 * builds the started NotificationsActivity; it returns the NotificationsFragment once its pager
 * has an adapter. rows takes a tab's page from that adapter and waits until its list has children,
 * and text reads a row's notification text. The test first checks the tab titles, then each tab's
 * rows, then the screens two rows open.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.NotificationsActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.fragment.NotificationListFragment;
import com.cylatro.presentation.fragment.NotificationsFragment;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class J23NotificationsTest extends SingJobTest {

    /** The notifications screen as the own profile's nav icon (home, account tab) opens it, once its tabs are built. */
    static NotificationsFragment openNotifications() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.bnMenuBottom.setSelectedItemId(R.id.nav_account);
        // The home menu item is clicked only after a ProfileFragment in the activity's fragment
        // manager is resumed.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProfileFragment && f.isResumed()));
        shadowOf(home).clickMenuItem(android.R.id.home);
        Intent open = nextStarted();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
        // The fragment is looked up in the activity's content container, android.R.id.content.
        NotificationsFragment fragment = (NotificationsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.vpActivity.getAdapter() != null);
        return fragment;
    }

    static RecyclerView rows(NotificationsFragment fragment, int tab) {
        // Casts the pager's adapter to the fragment's ViewPagerAdapter and asks it for the page at
        // tab; the page's list may still be null, so the wait checks it before counting children.
        NotificationListFragment page = (NotificationListFragment) ((NotificationsFragment.ViewPagerAdapter) fragment.vpActivity.getAdapter()).getItem(tab);
        waitFor(() -> page.list != null && page.list.getChildCount() > 0);
        return page.list;
    }

    static String text(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.notification)).getText().toString();
    }

    @Test
    public void tabsShowWhatFollowedSingersDidAndWhatOthersDidToMeAndRowsOpenProfilesAndRecordings() {
        signInAs("ana@example.com", "ana12345");
        NotificationsFragment fragment = openNotifications();
        assertEquals("Following", ((TextView) fragment.tlActivity.getTabAt(0).getCustomView().findViewById(R.id.tv_item)).getText().toString());
        assertEquals("Notifications", ((TextView) fragment.tlActivity.getTabAt(1).getCustomView().findViewById(R.id.tv_item)).getText().toString());

        RecyclerView followed = rows(fragment, 0);
        assertEquals(1, followed.getAdapter().getItemCount());
        // Tab 0 lists what followed users did; here it holds a single row.
        assertEquals("Marta Rivas sang Camino Azul by Marta Rivas.", text(followed, 0));

        fragment.tlActivity.getTabAt(1).select();
        // Selecting tab 1 also moves the pager to page 1.
        assertEquals(1, fragment.vpActivity.getCurrentItem());
        RecyclerView mine = rows(fragment, 1);
        assertEquals(3, mine.getAdapter().getItemCount());
        assertEquals("Carla Rivas watched your recording of Luna de Papel by Los Ecos.", text(mine, 0));
        assertEquals("Bruno Diaz liked your recording.", text(mine, 1));
        assertEquals("Bruno Diaz started following you.", text(mine, 2));

        // Row 2 is the follow notification; tapping its text starts ProfileActivity for the
        // follower with id 10202.
        tap(mine.getChildAt(2).findViewById(R.id.notification));
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10202", profile.getStringExtra("id"));

        // On the like row it is the recording icon that opens RecordingDetailActivity, with the
        // liked Recording as a serializable extra.
        tap(mine.getChildAt(1).findViewById(R.id.img_recording_icon));
        Intent detail = nextStarted();
        assertEquals(RecordingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001L, (long) ((Recording) detail.getSerializableExtra("recording")).getId());
    }
}
