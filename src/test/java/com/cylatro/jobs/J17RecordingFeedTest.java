/*
 * Robolectric tests for RecordingFeedActivity, signed in as ana, started directly with the extras
 * each feed type reads. Type 1 is a song feed (id, name, artist): the test checks its title and
 * count, removes the song from favourites and starts sing mode. Type 2 is a hashtag feed: the test
 * checks its title and the grid spacing.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.presentation.player.NewPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class J17RecordingFeedTest extends AppTest {

    @Test
    public void songFeedShowsItsRecordingsUnfavouritesAndSings() {
        signIn("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the "create your version" tap, which starts the sing-mode screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent songFeed = new Intent(app, RecordingFeedActivity.class).putExtra("feed_type", 1).putExtra("id", 101L)
                .putExtra("name", "Luna de Papel").putExtra("artist", "Los Ecos");
        RecordingFeedActivity feed = Robolectric.buildActivity(RecordingFeedActivity.class, songFeed).setup().get();
        RecyclerView rows = feed.findViewById(R.id.feedRecycler);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Luna de Papel", ((TextView) feed.findViewById(R.id.expandedTitle)).getText().toString());
        // The count text comes from the same plural-free format string with 1L, so the expected
        // text follows the app's own resource.
        assertEquals(app.getString(R.string.recording_count, 1L), ((TextView) feed.findViewById(R.id.recordingCount)).getText().toString());

        // The song starts as a favourite, so the tap removes it. The toast shows at once, before
        // the backend count reaches zero.
        feed.findViewById(R.id.btnFavourite).performClick();
        assertEquals(app.getString(R.string.txt_removed_favorites), ShadowToast.getTextOfLatestToast());
        waitFor(() -> Api.count("mymusic?type=1", "tok-ana-4b1d") == 0);

        feed.findViewById(R.id.createYourVersionBtn).performClick();
        // Holder array for the lambda, which polls until an intent is started.
        Intent[] sing = new Intent[1];
        waitFor(() -> (sing[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NewPlayerActivity.class.getName(), sing[0].getComponent().getClassName());
        // The "where" extra tells the sing screen it was opened from a song feed.
        assertEquals("SongFeed", sing[0].getStringExtra("where"));
    }

    @Test
    public void hashtagFeedShowsTheTaggedRecordings() {
        signIn("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        Intent tagFeed = new Intent(app, RecordingFeedActivity.class).putExtra("feed_type", 2).putExtra("hashtag", "#duetos");
        RecordingFeedActivity feed = Robolectric.buildActivity(RecordingFeedActivity.class, tagFeed).setup().get();
        RecyclerView rows = feed.findViewById(R.id.feedRecycler);
        // Two recordings carry #duetos.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("#duetos", ((TextView) feed.findViewById(R.id.expandedTitle)).getText().toString());
        // The grid's 4 dp gap is 4 px here (density 1): the first column keeps 4 - 4 / 3 px on its right.
        assertEquals(3, rows.getLayoutManager().getRightDecorationWidth(rows.getChildAt(0)));
    }
}
