/*
 * Robolectric tests for the Explore tab of MainActivity, signed in as ana. openExplore selects the
 * tab and waits until all four lists show their rows. The first test then checks row texts and
 * taps a recording, a top singer and a playlist. The second checks that ana's own recording and
 * her own singer entry stay inside home and count no view. The views helper reads a recording's
 * view counter from the backend before and after a tap.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.fragment.ExploreFragment;
import com.cylatro.presentation.fragment.PlaylistDetailFragment;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.junit.Test;

public class J13ExploreTest extends HomeTest {

    /**
     * Casts whatever view the id finds to TextView, so an id that belongs to another view type
     * fails with a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Wraps every exception from the backend call in a RuntimeException so the helper can be
     * called inside waitFor lambdas, which cannot throw checked exceptions.
     */
    private static int views(long id) {
        try {
            // Reads data.views from the record/<id>/info response, always with ana's token,
            // whoever owns the recording.
            return backendGet("record/" + id + "/info", "tok-ana-4b1d").getJSONObject("data").getInt("views");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static ExploreFragment openExplore(MainActivity main) {
        ExploreFragment explore = selectTab(main, R.id.nav_explore, ExploreFragment.class);
        // Waiting for exact child counts (2 recordings, 3 singers, 3 top-followed profiles, 2
        // playlist groups) makes sure rows are bound before the tests call getChildAt on fixed
        // indexes.
        waitFor(() -> explore.mRecordingsRecyclerView.getChildCount() == 2 && explore.mSingersRecyclerView.getChildCount() == 3
                && explore.mTopFollowedProfilesRecyclerView.getChildCount() == 3 && explore.mPlaylistsRecyclerView.getChildCount() == 2);
        return explore;
    }

    /** Explore shows the seed's playlist groups, top recordings and singers; their taps open the playlist, recording and profile. */
    @Test
    public void exploreShowsTopListsAndOpensThem() {
        MainActivity main = openHome("ana@example.com", "ana12345");
        ExploreFragment explore = openExplore(main);

        RecyclerView groups = explore.mPlaylistsRecyclerView;
        assertEquals("Destacados", text(groups.getChildAt(0), R.id.name));
        assertEquals("Para cantar en pareja", text(groups.getChildAt(1), R.id.name));
        // Each playlist group row holds its own nested list, so playlists are reached through the
        // group row, not through the fragment.
        RecyclerView featured = groups.getChildAt(0).findViewById(R.id.rv_list);
        assertEquals("Exitos", text(featured.getChildAt(0), R.id.name));
        RecyclerView recordings = explore.mRecordingsRecyclerView;
        assertEquals("Luna de Papel", text(recordings.getChildAt(0), R.id.title));
        assertEquals("Camino Azul", text(recordings.getChildAt(1), R.id.title));
        assertEquals("@martarivas", text(recordings.getChildAt(1), R.id.username));
        assertEquals("Marta Rivas", text(explore.mSingersRecyclerView.getChildAt(1), R.id.name));
        assertEquals("2 Followers", text(explore.mTopFollowedProfilesRecyclerView.getChildAt(1), R.id.followers));

        // Another singer's recording: its view is counted, and its detail opens.
        Recording camino = explore.recordController.recordings.get(1);
        // Baseline taken before the tap. The waits below expect exactly one more view, e.g. 7
        // before the tap must become 8.
        int views = views(camino.getId());
        recordings.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is checked
        // only once.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(camino.getId(), ((Recording) detail.getSerializableExtra("recording")).getId());
        // The default is false, so this passes only if the extra is present and set to true.
        assertTrue(detail.getBooleanExtra("AllowClickProfile", false));
        waitFor(() -> views(camino.getId()) == views + 1);
        // The row's views text must begin with the new count and a space, e.g. "8 " for a baseline
        // of 7, so the list refreshes as well as the backend.
        waitFor(() -> text(recordings.getChildAt(1), R.id.views).startsWith((views + 1) + " "));

        // A top singer opens the profile.
        explore.mSingersRecyclerView.getChildAt(1).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile id travels as a String extra, not a number.
        assertEquals("10404", profile.getStringExtra("id"));

        // A playlist of a group opens its detail in home.
        featured.getChildAt(0).performClick();
        // The playlist opens as a fragment inside MainActivity rather than as a started activity.
        waitFor(() -> main.getVisibleFragment() instanceof PlaylistDetailFragment);
    }

    /** Ana's own recording counts no view and its singer link is off; her own singer entry opens the profile tab. */
    @Test
    public void ownRecordingAndOwnProfileStayInHome() {
        MainActivity main = openHome("ana@example.com", "ana12345");
        ExploreFragment explore = openExplore(main);
        // Index 0 is Luna de Papel, which belongs to ana, the signed-in user.
        Recording luna = explore.recordController.recordings.get(0);
        int views = views(luna.getId());

        explore.mRecordingsRecyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default here is true, so this passes only if the extra is present and set to false.
        assertFalse(detail.getBooleanExtra("AllowClickProfile", true));

        // Ana's own singer entry switches to the profile tab instead of starting ProfileActivity.
        explore.mSingersRecyclerView.getChildAt(0).performClick();
        waitFor(() -> main.getVisibleFragment() instanceof ProfileFragment);
        // Compared only after the tab switch, so the view counter has had time to change if the
        // earlier tap had counted a view.
        assertEquals(views, views(luna.getId()));
    }
}
