package com.cylatro.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.controller.SongController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;
import com.cylatro.helper.Manager;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.repository.AccountRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Base of the sing/record/publish job tests: a seed song as the song screens receive it. */
abstract class SingJobTest extends AppTest {

    /**
     * signIn, waiting for this user (signIn alone returns as soon as any user is stored). The kept users of the
     * app's statics are dropped first, as a new process starts without them (the test JVM keeps them between tests).
     */
    static User signInAs(String email, String password) {
        AppPreferences.currentUser = null;
        ReflectionHelpers.setStaticField(AccountRepository.class, "instance", null);
        signIn(email, password);
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context);
        waitFor(() -> email.equals(preferences.getUser(context.getString(R.string.value_key_user)).getEmail()));
        return preferences.getUser(context.getString(R.string.value_key_user));
    }

    /** The seed song as the app loads it (GET song/<id>/info through SongController). */
    static Song song(long id) {
        Context context = RuntimeEnvironment.getApplication();
        SongController controller = new SongController(Manager.getUrl(context.getString(R.string.method_song) + "/" + id + "/"
                + context.getString(R.string.method_song_info)), context);
        boolean[] done = new boolean[1];
        controller.setListenerProcess((flag, process, code) -> done[0] = true);
        controller.sendQuery();
        waitFor(() -> done[0]);
        return controller.song;
    }

    /** The singer of a recording as the app loads it (RecordsRepository.getRecordingAndProfile). */
    static Profile singerOf(String token, long recordingId) {
        Profile[] singer = new Profile[1];
        RecordsRepository.Companion.getInstance().getRecordingAndProfile(token, recordingId,
                new RecordsDataSource.GetRecordingAndProfileCallback() {
                    public void onSuccess(Recording recording, Profile profile, Profile duetProfile) { singer[0] = profile; }
                    public void onFailure() { }
                });
        waitFor(() -> singer[0] != null);
        return singer[0];
    }

    /** A tap a moment after the screen shows (the app drops taps within a second of the clock's start). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The next screen the app started, once it has been started. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
