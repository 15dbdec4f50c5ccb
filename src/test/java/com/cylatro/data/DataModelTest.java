/*
 * Writes songs, a playlist group, playlists, a playlist-song link, recordings and a profile
 * through one DataModel, then reads them all back through a second one. openFreshDatabases runs
 * before each test. It clears the static helper and ksDatabase fields and destroys the KSDatabase
 * instance, so the model starts without a handle left from another test.
 */
package com.cylatro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cylatro.data.source.local.KSDatabase;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.entity.Playlist_Songs;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataModelTest {

    private Context context;

    @Before
    public void openFreshDatabases() {
        context = RuntimeEnvironment.getApplication();
        // These fields are static and shared by every DataModel, so without this reset a new model
        // could pick up an earlier test's database.
        DataModel.helper = null;
        DataModel.ksDatabase = null;
        KSDatabase.Companion.onDestroyInstance();
    }

    @Test
    public void songsPlaylistsRecordingsAndProfilesAreStoredAndReadBack() throws Exception {
        DataModel model = new DataModel(context);
        // Song 1 arrives with like 1 and song 2 with no like key at all.
        model.regSongs(new JSONArray("[{\"id\":1,\"video\":\"v1\",\"name\":\"B song\",\"like\":1},"
                + "{\"id\":2,\"video\":\"v2\",\"name\":\"A song\"}]"));
        // A refreshed catalogue keeps the user's like.
        model.regSongs(new JSONArray("[{\"id\":1,\"video\":\"v1b\",\"name\":\"B song\",\"like\":0}]"));
        // The group is stored before the playlists that name it as "Top".
        model.regPlayListGroup(new PlayListGroup("Top"));
        // Playlists arrive as 7 then 5, and the readback expects the same order, not one sorted by
        // id.
        model.regPlayList("{\"playlists\":[{\"id\":7,\"name\":\"Rock\"},{\"id\":5,\"name\":\"Pop\"}]}", "Top");
        model.regPlayList_Songs(new Playlist_Songs(7, 2));
        // Recordings 10 and 12 are private, and 11 is public.
        model.regRecordings(Arrays.asList(recording(10L, true), recording(11L, false), recording(12L, true)));
        Profile profile = new Profile();
        profile.setId("u1");
        profile.setUser_name("@ana");
        profile.set_follow(true);
        model.addProfile(profile);

        DataModel fresh = new DataModel(context); // a new session reads the database, not its cache
        List<String> names = new ArrayList<>();
        for (Song s : fresh.listSongs()) names.add(s.getName());
        // Songs come back sorted by name, so "A song" (id 2) comes before "B song" (id 1),
        // although id 1 was stored first.
        assertEquals(Arrays.asList("A song", "B song"), names);
        Song liked = fresh.getSongById(1).get(0);
        // The refresh replaced the video with "v1b" but kept like at 1, although it sent like 0.
        assertEquals("v1b", liked.getVideo());
        assertEquals(1, (int) liked.getLike());
        // Only song 1 has like 1, so exactly one favourite is expected.
        assertEquals(1, fresh.listSongsFavorites().size());

        assertEquals("Top", fresh.listPlaylistGroups().get(0).getName());
        List<Long> ids = new ArrayList<>();
        for (PlayList p : fresh.listPlaylistsFromGroup("Top")) ids.add(p.getId());
        assertEquals(Arrays.asList(7L, 5L), ids);
        assertEquals(Arrays.asList(2), fresh.getSongsIDs(7));

        List<Long> privateIds = new ArrayList<>();
        for (Recording r : fresh.listPrivateRecordings()) privateIds.add(r.getId());
        // Both private recordings come back with the higher id first (12, then 10), and public 11
        // is left out.
        assertEquals(Arrays.asList(12L, 10L), privateIds);
        assertEquals(11L, (long) fresh.listPublicRecordings().get(0).getId());

        assertEquals("@ana", fresh.getProfile("u1").getUser_name());
        assertTrue(fresh.getProfile("u1").is_follow());
        // An id that was never stored gives null rather than an exception.
        assertNull(fresh.getProfile("nobody"));
    }

    /**
     * Sets only id, title and privacy. Title is "Song " plus the id, so id 10 gives "Song 10".
     */
    private static Recording recording(long id, boolean isPrivate) {
        Recording r = new Recording();
        r.id = id;
        r.title = "Song " + id;
        r.is_private = isPrivate;
        return r;
    }
}
