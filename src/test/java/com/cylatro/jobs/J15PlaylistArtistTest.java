/*
 * Robolectric tests for ana's saved playlists and followed artists. openSaved opens
 * MyMusicDetailActivity for one kind, taps its only row and returns the intent that tap starts.
 * Each test builds the started screen and takes its fragment from the content root. It unfollows
 * through the follow button, checking the label right away and the backend counts through
 * Api.count on mymusic by type.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.presentation.activity.ArtistActivity;
import com.cylatro.presentation.activity.MyMusicDetailActivity;
import com.cylatro.presentation.activity.PlaylistDetailActivity;
import com.cylatro.presentation.fragment.ArtistFragment;
import com.cylatro.presentation.fragment.PlaylistDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class J15PlaylistArtistTest extends AppTest {

    /**
     * Ana's backend token, used only for the Api.count checks.
     */
    private static final String ANA = "tok-ana-4b1d";

    /** Opens the first row of the saved playlists or artists (MyMusicDetailActivity) and returns what it starts. */
    private static Intent openSaved(String kind) {
        Application app = RuntimeEnvironment.getApplication();
        // The flag_conditional extra picks which saved list the screen shows, "playlist" or
        // "artist".
        Intent saved = new Intent(app, MyMusicDetailActivity.class).putExtra(app.getString(R.string.flag_conditional), kind);
        RecyclerView rows = Robolectric.buildActivity(MyMusicDetailActivity.class, saved).setup().get().rcListDetails;
        // The seed has exactly one saved entry of each kind, so row 0 is the one to open.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Returns null if the tap started nothing, which the caller's getComponent would then fail
        // on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void savedPlaylistShowsItsSongsUnfollowsAndFavouritesASong() {
        signIn("ana@example.com", "ana12345");
        Intent open = openSaved("playlist");
        assertEquals(PlaylistDetailActivity.class.getName(), open.getComponent().getClassName());
        PlaylistDetailActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class, open).setup().get();
        // The fragment is hosted directly in android.R.id.content, so it is found by that
        // container id.
        PlaylistDetailFragment fragment = (PlaylistDetailFragment) detail.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() == 3);
        assertEquals("Exitos", fragment.name.getText().toString());

        fragment.followButton.performClick();
        // The label switches to the "save" prompt at once on click. The backend check follows
        // separately.
        assertEquals(detail.getString(R.string.txt_save_playlist), fragment.followText.getText().toString());
        // In these tests type 3 counts saved playlists: it must drop to none after the unfollow.
        waitFor(() -> Api.count("mymusic?type=3", ANA) == 0);

        // getView with no convertView inflates a fresh row for position 1 so its options button
        // can be clicked without scrolling the list.
        fragment.adapter.getView(1, null, fragment.list).findViewById(R.id.options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the like item, as no real menu is
        // shown in Robolectric.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_like));
        assertEquals(detail.getString(R.string.txt_added_favorites), ShadowToast.getTextOfLatestToast());
        // Type 1 counts favourite songs: two are expected after liking this one.
        waitFor(() -> Api.count("mymusic?type=1", ANA) == 2);
    }

    @Test
    public void followedArtistShowsItsSongsAndUnfollows() {
        signIn("ana@example.com", "ana12345");
        Intent open = openSaved("artist");
        assertEquals(ArtistActivity.class.getName(), open.getComponent().getClassName());
        ArtistActivity page = Robolectric.buildActivity(ArtistActivity.class, open).setup().get();
        ArtistFragment fragment = (ArtistFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The followed artist has one song in the seed.
        waitFor(() -> fragment.adapter != null && fragment.adapter.getCount() == 1);
        assertEquals("Marta Rivas", fragment.name.getText().toString());
        fragment.followButton.performClick();
        assertEquals(page.getString(R.string.txt_save_artist), fragment.followText.getText().toString());
        // Type 2 counts followed artists: it must drop to none after the unfollow.
        waitFor(() -> Api.count("mymusic?type=2", ANA) == 0);
    }
}
