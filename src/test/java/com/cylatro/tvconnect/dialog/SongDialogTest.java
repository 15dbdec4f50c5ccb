/*
 * Opens SongDialog the way search does and follows each of its send paths into storage.
 * songDialogAfterConnecting signs in, connects with a TV code, searches for "Luna" and taps the
 * song row, so the code chooses the path. With the bar code the song goes into the Firestore queue
 * with its tone and voice. With the other code the dedication screen sends it to the home session
 * in the Realtime Database.
 */
package com.cylatro.tvconnect.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.tvconnect.SendDedicatoryActivity;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** SongDialog's two paths: a bar's TV (tone and voice, Firestore queue) and a dedication to the home TV. */
public class SongDialogTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void atABarTheChosenToneAndVoiceGoWithTheSongIntoTheQueue() {
        Dialog dialog = songDialogAfterConnecting("550011");
        // The dialog opens at the original tone, so the two taps below give a stored current_tone
        // of 2.
        assertEquals(app.getString(R.string.txt_original_tone), ((TextView) dialog.findViewById(R.id.tv_actual_tone)).getText().toString());
        dialog.findViewById(R.id.iv_increase_tone).performClick();
        dialog.findViewById(R.id.iv_increase_tone).performClick();
        ((SwitchCompat) dialog.findViewById(R.id.voice_switch)).setChecked(true);
        dialog.findViewById(R.id.sendTv).performClick();
        waitFor(() -> app.getString(R.string.song_sent).equals(ShadowToast.getTextOfLatestToast()));

        DocumentSnapshot[] out = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().document("sessions/bar-session-3c9d/smartList/songs").get().addOnSuccessListener(s -> out[0] = s);
        waitFor(() -> out[0] != null);
        Map<?, ?> queued = (Map<?, ?>) ((List<?>) out[0].get("list")).get(0);
        assertEquals("Luna de Papel", queued.get("name"));
        // Firestore reads integers back as Long, hence 2L.
        assertEquals(2L, queued.get("current_tone"));
        assertEquals(true, queued.get("play_voice"));
    }

    @Test
    public void aDedicationTypedOnItsScreenGoesWithTheSongToTheHomeTv() {
        Dialog dialog = songDialogAfterConnecting("482913");
        // sendMsg does not send at once; it starts the dedication screen, whose intent is taken
        // from the start queue.
        dialog.findViewById(R.id.sendMsg).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendDedicatoryActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built from the very intent the dialog started, so it gets the song the
        // dialog put in it.
        SendDedicatoryActivity screen = Robolectric.buildActivity(SendDedicatoryActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.txtDedicatory)).setText("Para Bruno");
        screen.findViewById(R.id.send).performClick();
        // The screen finishes on send, before the write is confirmed by the toast.
        assertTrue(screen.isFinishing());
        waitFor(() -> app.getString(R.string.song_sent).equals(ShadowToast.getTextOfLatestToast()));
        Object[] out = new Object[1];
        // Single-value read of the home session's songs node; the callback fills out[0].
        FirebaseDatabase.getInstance().getReference().child("Sessions/tv-session-7a1f/songs").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { out[0] = s.getValue(Map.class); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        waitFor(() -> out[0] != null);
        // The song sits under a key the test does not know, so the node's first child is taken.
        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) out[0]).values().iterator().next();
        assertEquals("Luna de Papel", sent.get("name"));
        assertEquals("Para Bruno", sent.get("message"));
    }

    /** The dialog as search opens it for "Luna de Papel", once connected to the TV with this code. */
    private Dialog songDialogAfterConnecting(String code) {
        signIn("ana@example.com", "ana12345");
        TVConnectController controller = new TVConnectController(app);
        // The listener accepts every report; success is read from the stored session token.
        controller.setListenerProcess((a, b, c) -> true);
        controller.addMobileSession(code, "android");
        waitFor(() -> !new AppPreferences(app).getValue("session_token").isEmpty());
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Luna");
        RecyclerView rows = screen.findViewById(R.id.rcsearch);
        // At least two rows, since the tap goes to the row at index 1.
        waitFor(() -> rows.getChildCount() > 1);
        pause(700); // the list drops taps within 600 ms of its making
        rows.getChildAt(1).findViewById(R.id.item).performClick();
        // The dialog opens asynchronously after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }
}
