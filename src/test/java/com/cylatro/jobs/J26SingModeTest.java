/*
 * Checks the two choices on the sing-mode screen for a duet song. The screen is built from an
 * intent holding the song entity and a MusicBook origin; the solo background starts the player in
 * single mode with that song, and the join background starts the open-duets list with the song id,
 * for a result.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.JoinListActivity;
import com.cylatro.presentation.activity.SingModeActivity;
import com.cylatro.presentation.player.NewPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class J26SingModeTest extends SingJobTest {

    /** A duet song from the music book: solo opens the player, duet the open duets of the song. */
    @Test
    public void soloOpensThePlayerAndDuetTheOpenDuets() {
        signInAs("ana@example.com", "ana12345");
        Song song = song(103);
        Intent intent = new Intent().putExtra("entity", song).putExtra("where", "MusicBook");
        SingModeActivity screen = Robolectric.buildActivity(SingModeActivity.class, intent).setup().get();
        assertEquals("Dos Voces", ((TextView) screen.findViewById(R.id.textview_singmode_song_title)).getText().toString());

        tap(screen.findViewById(R.id.view_singmode_background_single));
        Intent player = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(SingModeEnum.SINGLE, player.getSerializableExtra("singModeValue"));
        // The entity extra arrives as an ISendableSong whose id is that of the song passed in,
        // 103.
        assertEquals(103L, (long) ((ISendableSong) player.getSerializableExtra("entity")).getId());

        tap(screen.findViewById(R.id.view_singmode_background_join));
        Intent list = nextStarted();
        assertEquals(JoinListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(103L, list.getLongExtra("song_id", 0));
        // The join list was started for a result with request code 3.
        assertEquals(3, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }
}
