/*
 * Delivers a push inviting the user to join a duet, with a title, a body and the data pairs
 * code=1002 and duoRecordingID=5002. The test reads the first posted notification, checks its
 * title and taps it. The next started screen must be TutorialActivity in JOIN mode, carrying the
 * duet recording 5002 and part 2.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.cylatro.entity.Recording;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J41: a push inviting Ana to join Bruno's duet is shown, and its tap on home opens the duet tutorial. */
public class J41PushMessagesTest extends SingJobTest {

    @Test
    public void aJoinDuetPushOpensTheDuetTutorialWhenTapped() throws Exception {
        signInAs("ana@example.com", "ana12345");
        // Home is built and resumed before the push arrives, so the tap is handled with home in
        // place.
        Robolectric.buildActivity(MainActivity.class).setup();

        // The data pairs arrive as strings; "5002" must come out as the duet recording's long id.
        Pushes.deliver("Bruno te invita", "Canta Dos Voces con Bruno", "code", "1002", "duoRecordingID", "5002");
        Notification shown = Pushes.posted().get(0);
        assertEquals("Bruno te invita", shadowOf(shown).getContentTitle().toString());
        Pushes.tap(shown);

        Intent tutorial = nextStarted();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(SingModeEnum.JOIN, tutorial.getSerializableExtra("singModeValue"));
        assertEquals(5002L, (long) ((Recording) tutorial.getSerializableExtra("duetRecording")).getId());
        // Defaulting to 0 means a missing partSelected extra fails instead of matching.
        assertEquals(2, tutorial.getIntExtra("partSelected", 0));
    }
}
