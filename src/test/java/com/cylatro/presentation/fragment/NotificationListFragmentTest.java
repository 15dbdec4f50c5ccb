/*
 * Opens NotificationsActivity and its first pager page, the followed-singers list, for two seeded
 * users. For ana, tapping a row's recording icon opens RecordingDetailActivity with the singer's
 * profile, and the recording's view count on the backend rises by one. For marta the list is
 * hidden, and the sign button opens home on the community tab. The view count is read straight
 * from LocalBackend over HTTP rather than through the app.
 */
package com.cylatro.presentation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Profile;
import com.cylatro.helper.LocalBackend;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.NotificationsActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.Response;

/** Notification tabs: a followed singer's new recording (the "sing" row) and a tab with nothing in it. */
public class NotificationListFragmentTest extends AppTest {

    private static NotificationListFragment followedTab() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The fragment sits in android.R.id.content, so it is looked up by that container id.
        NotificationsFragment fragment = (NotificationsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.vpActivity.getAdapter() != null);
        NotificationListFragment page = (NotificationListFragment) ((NotificationsFragment.ViewPagerAdapter) fragment.vpActivity.getAdapter()).getItem(0);
        // The page counts as loaded once it either has rows or shows emptyFollowed, which covers
        // both the user with followed singers and the user without.
        waitFor(() -> page.list != null && (page.list.getChildCount() > 0 || page.emptyFollowed.getVisibility() == View.VISIBLE));
        return page;
    }

    /** signIn, waiting for this user (another test's user may still be the stored one). */
    private static void signInAs(String email, String password) {
        signIn(email, password);
        waitFor(() -> email.equals(new AppPreferences(RuntimeEnvironment.getApplication()).getUser("user").getEmail()));
    }

    private static int views(long recordingId) throws Exception {
        // Reads the count from the backend with ana's token, so it does not depend on anything the
        // app has cached.
        Request request = new Request.Builder().url("https://api.example/v1/record/" + recordingId + "/info").header("Authorization", "token tok-ana-4b1d").build();
        try (Response response = LocalBackend.client().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getInt("views");
        }
    }

    @Test
    public void aFollowedSingersRecordingOpensWithItsSingerAndCountsAView() throws Exception {
        signInAs("ana@example.com", "ana12345");
        int before = views(5005);
        NotificationListFragment followed = followedTab();
        followed.list.getChildAt(0).findViewById(R.id.img_recording_icon).performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10404", ((Profile) detail.getSerializableExtra("profile")).getId());
        assertTrue(detail.getBooleanExtra("AllowClickProfile", false));
        // The view is counted some time after the tap, so the count is polled until it reaches
        // before + 1; for example, 12 before must become 13. A checked exception from views is
        // rethrown as AssertionError, because the lambda cannot throw it.
        waitFor(() -> {
            try {
                return views(5005) == before + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void nobodyFollowedOffersTheCommunityFeed() {
        signInAs("marta@example.com", "marta123");
        NotificationListFragment followed = followedTab();
        // A GONE list means followedTab stopped on the empty state, with emptyFollowed visible.
        assertEquals(View.GONE, followed.list.getVisibility());
        followed.signButton.performClick();

        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("community", home.getStringExtra("showFragment"));
    }
}
