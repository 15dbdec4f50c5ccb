/*
 * Follows duet mode from the joining side. The first test lists a song's open duets and joins one,
 * which starts the tutorial in JOIN mode with the chosen recording, its owner's profile and the
 * other part. The second hides the only open duet through RecordsRepository, checks that a song
 * with no open duets shows an empty list, and then shows that the join choice leads through
 * EmptyDuetsActivity and PartSelectionActivity to the tutorial in DUET mode. Each screen is built
 * from the intent the previous one started, and results are passed back with receiveResult.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.helper.PartEnum;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;
import com.androidnetworking.error.ANError;
import com.cylatro.presentation.activity.EmptyDuetsActivity;
import com.cylatro.presentation.activity.JoinListActivity;
import com.cylatro.presentation.activity.PartSelectionActivity;
import com.cylatro.presentation.activity.SingModeActivity;
import com.cylatro.presentation.activity.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class J27JoinDuetTest extends SingJobTest {

    /** The open duets of the song are listed; joining Bruno's part 1 opens the tutorial for part 2. */
    @Test
    public void joiningAnOpenDuetOpensTheTutorialForTheOtherPart() {
        signInAs("ana@example.com", "ana12345");
        Song song = song(103);
        // song_id selects the duets to list, and the entity supplies the song title shown on the
        // screen.
        Intent intent = new Intent().putExtra("song_id", 103L).putExtra("where", "MusicBook").putExtra("entity", song);
        Activity screen = Robolectric.buildActivity(JoinListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_joinlist);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Dos Voces", ((TextView) screen.findViewById(R.id.textview_join_song_title)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.textview_join_row_description)).getText().toString().contains("#duetos"));

        tap(list.getChildAt(0).findViewById(R.id.button_join_join));
        Intent tutorial = nextStarted();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(SingModeEnum.JOIN, tutorial.getSerializableExtra("singModeValue"));
        assertEquals(5002L, (long) ((Recording) tutorial.getSerializableExtra("duetRecording")).getId());
        assertEquals("10202", ((Profile) tutorial.getSerializableExtra("duetProfile")).getId());
        // partSelected holds the part left for the joiner, 2.
        assertEquals(2, tutorial.getIntExtra("partSelected", 0));
        // The tutorial was started for a result with request code 3.
        assertEquals(3, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    /** With no open duet left (Bruno hid his), duet mode offers a new duet: part selection, then the duet tutorial. */
    @Test
    public void withNoOpenDuetsANewDuetStartsFromPartSelection() {
        User bruno = signInAs("bruno@example.com", "bruno123");
        // One-element array that the callback sets; the error callback leaves it false, so a
        // failed call leaves the wait below unmet.
        boolean[] hidden = new boolean[1];
        // Calls publishRecording with false for recording 5002, which hides that duet before the
        // screens are opened.
        RecordsRepository.Companion.getInstance().publishRecording(bruno.getToken(), 5002, false, new RecordsDataSource.PublishRecordingCallback() {
            public void onSuccess() { hidden[0] = true; }
            public void onResponseError(ANError error) { }
        });
        waitFor(() -> hidden[0]);
        // The open duets' list of a song with none shows none.
        Activity list = Robolectric.buildActivity(JoinListActivity.class, new Intent().putExtra("song_id", 102L).putExtra("entity", song(102))).setup().get();
        // Rows are counted only after the progress bar is GONE, so a count of zero means loading
        // finished with no rows.
        waitFor(() -> list.findViewById(R.id.progressbar_joinlist).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerview_joinlist)).getChildCount());
        Intent intent = new Intent().putExtra("entity", song(103)).putExtra("where", "MusicBook");
        SingModeActivity singMode = Robolectric.buildActivity(SingModeActivity.class, intent).setup().get();
        // With song 103's only duet hidden, the join choice starts EmptyDuetsActivity instead of
        // the join list.
        tap(singMode.findViewById(R.id.view_singmode_background_join));
        Intent empty = nextStarted();
        assertEquals(EmptyDuetsActivity.class.getName(), empty.getComponent().getClassName());

        Activity emptyDuets = Robolectric.buildActivity(EmptyDuetsActivity.class, empty).setup().get();
        assertEquals("Dos Voces", ((TextView) emptyDuets.findViewById(R.id.textview_emptyduets_song_title)).getText().toString());
        emptyDuets.findViewById(R.id.button_emptyduet).performClick();
        // The empty-duets button's result goes to the sing-mode screen as RESULT_OK under the
        // intent that started it, and sing mode then starts part selection.
        shadowOf(singMode).receiveResult(empty, Activity.RESULT_OK, shadowOf(emptyDuets).getResultIntent());
        Intent parts = nextStarted();
        assertEquals(PartSelectionActivity.class.getName(), parts.getComponent().getClassName());

        Activity partSelection = Robolectric.buildActivity(PartSelectionActivity.class, parts).setup().get();
        partSelection.findViewById(R.id.button_partselection_part2).performClick();
        Intent tutorial = nextStarted();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(SingModeEnum.DUET, tutorial.getSerializableExtra("singModeValue"));
        // partSelected carries the int value of PARTTWO, matching the part 2 button pressed above.
        assertEquals(PartEnum.PARTTWO.getValue(), tutorial.getIntExtra("partSelected", 0));
        // The tutorial is given the song entity as it came to sing mode, id 103.
        assertEquals(103L, (long) ((Song) tutorial.getSerializableExtra("entity")).getId());
    }
}
