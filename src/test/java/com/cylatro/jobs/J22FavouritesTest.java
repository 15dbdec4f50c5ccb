/*
 * Follows the profile menu into the favourite-songs screen and the followed-artists list and
 * checks what each shows for a signed-in user. The favourites screen is read only once its loading
 * view is gone: with one saved song it lists that song and a total, and after the local database
 * is cleared it shows the empty state with its instruction text. The followed-artists button opens
 * the detail screen with the artist flag, whose list is checked for one row.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.data.DataModel;
import com.cylatro.presentation.activity.FavoriteSongsActivity;
import com.cylatro.presentation.activity.MyMusicDetailActivity;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class J22FavouritesTest extends OwnProfile {

    @Test
    public void profileMenuOpensFavouriteSongsAndFollowedArtists() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        ProfileFragment profile = OwnProfile.open();

        profile.profileMenuView.findViewById(R.id.btnFavourites).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        FavoriteSongsActivity songs = Robolectric.buildActivity(FavoriteSongsActivity.class, open).setup().get();
        // The adapter is read only after the load view is GONE, so the count reflects finished
        // loading.
        waitFor(() -> songs.load.getVisibility() == View.GONE);
        assertEquals(1, songs.adapter.getCount());
        assertEquals("Luna de Papel", ((com.cylatro.entity.Song) songs.adapter.getItem(0)).getName());
        // The total is the count, a space and the txt_song_ string, so one song reads "1 "
        // followed by that text.
        assertEquals("1 " + app.getString(R.string.txt_song_), songs.totalSongs.getText().toString());

        profile.profileMenuView.findViewById(R.id.btnFollowedArtists).performClick();
        open = shadowOf(app).getNextStartedActivity();
        // The followed-artists button passes artist under the flag_conditional key to the detail
        // screen.
        assertEquals("artist", open.getStringExtra(app.getString(R.string.flag_conditional)));
        RecyclerView artists = Robolectric.buildActivity(MyMusicDetailActivity.class, open).setup().get().rcListDetails;
        // Checks the adapter for null before counting rows, so the wait keeps polling until the
        // list is attached and filled.
        waitFor(() -> artists.getAdapter() != null && artists.getChildCount() == 1);
        assertEquals("Marta Rivas", ((TextView) artists.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void noFavouriteSongsShowTheEmptyState() {
        signInAs("marta@example.com", "marta123");
        Application app = RuntimeEnvironment.getApplication();
        new DataModel(app).clearDatabase(); // the local store as a log-out leaves it (its DAO session outlives a test)
        OwnProfile.open().profileMenuView.findViewById(R.id.btnFavourites).performClick();
        FavoriteSongsActivity songs = Robolectric.buildActivity(FavoriteSongsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> songs.load.getVisibility() == View.GONE);
        // With no favourites the empty content is visible and shows the empty-favourites
        // instruction.
        assertEquals(View.VISIBLE, songs.emptyContent.getVisibility());
        assertEquals(app.getString(R.string.txt_empty_favorites_songs), songs.instruction.getText().toString());
    }
}
