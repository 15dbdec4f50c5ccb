/*
 * Sends a song found in search to a TV and checks that it arrived in Firebase Realtime Database.
 * The test connects with code 482913, which maps to the tv-session-7a1f session read later. It
 * searches "Luna", waits past the list's tap-drop window and taps the first result. Sending from
 * the song dialog must show the song_sent toast. The session's songs node is then read once and
 * must hold the song's name and the sender's user name.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J40: a song found in search sent to the home TV through SongDialog. */
public class J40SendSongToTvTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aSongTappedInAListGoesToTheTvsQueue() {
        signIn("ana@example.com", "ana12345");
        connect("482913");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Luna");
        RecyclerView rows = screen.findViewById(R.id.rcsearch);
        // More than one child is needed because the tap goes to the child at index 1.
        waitFor(() -> rows.getChildCount() > 1);
        pause(700); // the list drops taps within 600 ms of its making
        rows.getChildAt(1).findViewById(R.id.item).performClick();
        // Tapping a search row opens the song dialog instead of starting an activity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Luna de Papel", ((TextView) dialog.findViewById(R.id.song)).getText().toString());
        dialog.findViewById(R.id.sendTv).performClick();
        // The toast text is compared with the song_sent resource, and the poll runs until that
        // toast appears.
        waitFor(() -> app.getString(R.string.song_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the Firestore document in J39, the queue here is a Realtime Database node under
        // Sessions.
        Map<?, ?> songs = rtdb("Sessions/tv-session-7a1f/songs");
        assertNotNull(songs);
        // The test does not fix the song's key under the node, so the first child value is taken;
        // one song is expected.
        Map<?, ?> sent = (Map<?, ?>) songs.values().iterator().next();
        assertEquals("Luna de Papel", sent.get("name"));
        assertEquals("Ana", sent.get("user_name"));
    }

    /**
     * Registers the session by code and waits until a non-empty session_token is stored, as in
     * J39.
     */
    private void connect(String code) {
        TVConnectController controller = new TVConnectController(app);
        controller.setListenerProcess((a, b, c) -> true);
        controller.addMobileSession(code, "android");
        waitFor(() -> !new AppPreferences(app).getValue("session_token").isEmpty());
    }

    private static Map<?, ?> rtdb(String path) {
        Object[] out = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            // getValue(Map.class) returns null when the node is absent, which the assertNotNull
            // above catches.
            @Override public void onDataChange(DataSnapshot s) { out[0] = s.getValue(Map.class); done[0] = true; }
            // A cancelled read never sets done, so the wait below does not pass.
            @Override public void onCancelled(DatabaseError e) { }
        });
        waitFor(() -> done[0]);
        return (Map<?, ?>) out[0];
    }
}
