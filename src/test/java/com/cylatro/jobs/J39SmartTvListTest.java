/*
 * Exercises the TV song queue screen against Firestore. connect registers a mobile session by code
 * through TVConnectController and waits until a session token is stored. The test writes a
 * two-song list into that session's smartList/songs document and opens ListSmartTvActivity,
 * waiting for both rows. Pressing play must set play true in the controls document. Deleting the
 * second row through its popup menu and confirm dialog must leave one song, the first. doc reads a
 * document once and polls until the read succeeds.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.tvconnect.ListSmartTvActivity;
import com.cylatro.tvconnect.controller.TVConnectController;
import com.cylatro.tvconnect.data.FBSong;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** J39: the TV's song queue in ListSmartTvActivity (as the search screen's TV header opens it). */
public class J39SmartTvListTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theQueueIsShownPlayedAndASongDeleted() {
        signIn("ana@example.com", "ana12345");
        connect("550011");
        // The session segment matches the token J37 shows code 550011 storing, and connect below
        // uses that code.
        String songs = "sessions/bar-session-3c9d/smartList/songs";
        // The queue is a single document whose list field holds the songs in order, here song ids
        // 101 and 103.
        FirebaseFirestore.getInstance().document(songs).set(Collections.singletonMap("list",
                Arrays.asList(new FBSong(101L, "Luna de Papel", "Los Ecos"), new FBSong(103L, "Dos Voces", "Los Ecos"))));

        ListSmartTvActivity screen = Robolectric.buildActivity(ListSmartTvActivity.class, new Intent(app, ListSmartTvActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        waitFor(() -> rows.getChildCount() == 2);

        screen.findViewById(R.id.iv_pause_play_button).performClick();
        // Boolean.TRUE.equals keeps the poll going while the play field is still missing and
        // getBoolean returns null.
        waitFor(() -> Boolean.TRUE.equals(doc("sessions/bar-session-3c9d/smartList/controls").getBoolean("play")));

        rows.getChildAt(1).findViewById(R.id.iv_move_song).performClick();
        // The popup is opened by the row's move button, and its delete item is fired by id.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The length is re-read from a fresh snapshot on each poll until the deletion lands.
        waitFor(() -> ((List<?>) doc(songs).get("list")).size() == 1);
        // Songs come back from Firestore as maps, so the remaining entry is read by its name key.
        assertEquals("Luna de Papel", ((Map<?, ?>) ((List<?>) doc(songs).get("list")).get(0)).get("name"));
    }

    private void connect(String code) {
        TVConnectController controller = new TVConnectController(app);
        // The process listener returns true for any arguments.
        controller.setListenerProcess((a, b, c) -> true);
        controller.addMobileSession(code, "android");
        // A non-empty session_token is taken as the sign that the session was added.
        waitFor(() -> !new AppPreferences(app).getValue("session_token").isEmpty());
    }

    private static DocumentSnapshot doc(String path) {
        DocumentSnapshot[] out = new DocumentSnapshot[1];
        // Only the success listener fills the slot, so the poll ends only after a successful read.
        FirebaseFirestore.getInstance().document(path).get().addOnSuccessListener(s -> out[0] = s);
        waitFor(() -> out[0] != null);
        return out[0];
    }
}
