/*
 * Robolectric test for the music book (sing tab), signed in as ana. It waits for the two song tabs
 * and their lists, then picks songs and taps banners. Each tap is checked through the intent it
 * starts, read with nextStarted. A song without lyrics goes to PlayerActivity, which is built from
 * the captured intent so the test can check that its video loads. Songs with lyrics and the song
 * banner go to NewPlayerActivity in sing mode, and the hashtag banner goes to the recording feed.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.presentation.fragment.MusicBookFragment;
import com.cylatro.presentation.fragment.SongListFragment;
import com.cylatro.presentation.player.NewPlayerActivity;
import com.cylatro.presentation.player.PlayerActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class J14MusicBookTest extends HomeTest {

    /**
     * Polls the application's queue of started intents until one appears and returns it, removing
     * it from the queue. Activities started from any context are caught, not only those started by
     * MainActivity.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda store the intent it found, since lambdas cannot
        // assign local variables.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The music book shows the seed's tabs and their songs under the banners. A song without lyrics plays in
     * PlayerActivity; one with lyrics opens sing mode; a song banner sings its song and a hashtag banner opens the feed.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void tabsAndBannersLeadToPlayerAndSingMode() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera, microphone and storage permissions are granted before any sing-mode screen is
        // started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openHome("ana@example.com", "ana12345");
        MusicBookFragment book = selectTab(main, R.id.nav_sing, MusicBookFragment.class);
        waitFor(() -> book.vpTabs.getAdapter() != null && book.vpTabs.getAdapter().getCount() == 2);
        assertEquals("Top", ((TextView) book.tlTabsOptions.getTabAt(0).getCustomView().findViewById(R.id.tv_item)).getText());
        assertEquals("Duetos", ((TextView) book.tlTabsOptions.getTabAt(1).getCustomView().findViewById(R.id.tv_item)).getText());
        // getItem returns the tab fragments. They are cast to SongListFragment to reach their
        // adapters.
        MusicBookFragment.ViewPagerAdapter tabs = (MusicBookFragment.ViewPagerAdapter) book.vpTabs.getAdapter();
        SongListFragment top = (SongListFragment) tabs.getItem(0);
        SongListFragment duets = (SongListFragment) tabs.getItem(1);
        // Seed sizes: four songs in Top and one in Duetos.
        waitFor(() -> top.adapter != null && top.adapter.getCount() == 4 && duets.adapter != null && duets.adapter.getCount() == 1);

        // No lyrics: the plain player gets the song and plays its video.
        pick(top, "Sol de Mayo");
        Intent play = nextStarted();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The entity extra holds a list of songs here, which is why the method suppresses the
        // unchecked cast.
        ArrayList<Song> songs = (ArrayList<Song>) play.getSerializableExtra(app.getString(R.string.flag_entity));
        assertEquals(104L, (long) songs.get(0).getId());
        // Robolectric does not launch started activities, so the player is built and set up from
        // the captured intent.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertEquals(1, player.player.getMediaItemCount());
        // The wait ends on an error as well as on READY or ENDED, so a failed load stops the wait
        // and the assertion below reports it.
        waitFor(() -> player.player.getPlayerError() != null || player.player.getPlaybackState() == Player.STATE_READY
                || player.player.getPlaybackState() == Player.STATE_ENDED);
        assertNull(player.player.getPlayerError()); // the video is fetched from the local backend

        // Lyrics: sing mode, here the player for a solo song.
        pick(top, "Luna de Papel");
        Intent sing = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), sing.getComponent().getClassName());
        // A solo song opens sing mode as SINGLE. The entity extra is a single ISendableSong here,
        // not a list.
        assertEquals(SingModeEnum.SINGLE, sing.getSerializableExtra("singModeValue"));
        assertEquals(101L, (long) ((ISendableSong) sing.getSerializableExtra(app.getString(R.string.flag_entity))).getId());

        // Banners from the Firestore seed (PE): the song banner (page 1, page 0 being the wrap copy) and the hashtag one.
        MusicBookFragment.ViewPagerAdapter banners = (MusicBookFragment.ViewPagerAdapter) book.vpBanner.getAdapter();
        // Four banner pages in all, counting the wrap copy mentioned above.
        assertEquals(4, banners.getCount());
        pause(700);
        // A page fragment has no view until the pager creates it, so the click waits for it.
        waitFor(() -> banners.getItem(1).getView() != null);
        banners.getItem(1).getView().performClick();
        Intent bannerSing = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), bannerSing.getComponent().getClassName());
        assertEquals(101L, (long) ((ISendableSong) bannerSing.getSerializableExtra(app.getString(R.string.flag_entity))).getId());

        waitFor(() -> banners.getItem(2).getView() != null);
        banners.getItem(2).getView().performClick();
        Intent feed = nextStarted();
        assertEquals(RecordingFeedActivity.class.getName(), feed.getComponent().getClassName());
        // feed_type 2 with a hashtag extra is the hashtag feed, the same form the feed test starts
        // directly.
        assertEquals(2, feed.getIntExtra("feed_type", 0));
        assertEquals("#duetos", feed.getStringExtra("hashtag"));
    }
}
