/*
 * Checks the rating flow that follows a finished recording, driven entirely by activity results
 * fed back by hand. The first test lets the player return result code 2 with song extras. With the
 * Firestore config document showPayView on, this starts the payment screen. Backing out of it
 * returns code 2, and that result is fed back too, after which the rate dialog appears. The second
 * test writes isVisible false to that document and waits for the write before building any
 * activity, so the app reads the off value. A finally block sets the value back to true so later
 * tests still get the paywall.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.presentation.activity.FavoriteSongsActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.player.NewPlayerActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class J33RateSongTest extends SingJobTest {

    /**
     * A free user back from a finished recording: the paywall comes first (its Firestore setting is on), then the
     * rate dialog; a dislike asks for reasons, and sending none is refused.
     */
    @Test
    public void afterThePaywallTheSongIsRatedWithReasons() {
        signInAs("ana@example.com", "ana12345");
        // setup() resumes the favorites screen so it can start activities and receive their
        // results.
        FavoriteSongsActivity screen = Robolectric.buildActivity(FavoriteSongsActivity.class).setup().get();
        screen.goToSingMode(null, song(101), "Favorites");
        Intent player = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
        Intent recorded = new Intent().putExtra("songName", "Luna de Papel").putExtra("artistName", "Los Ecos").putExtra("songId", 101L);
        // receiveResult delivers code 2 and the song extras to the screen's result handling for
        // the player intent it started. That is what triggers the paywall step.
        shadowOf(screen).receiveResult(player, 2, recorded);

        Intent paywall = nextStarted();
        assertEquals(PaymentConnectionActivity.class.getName(), paywall.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(PaymentConnectionActivity.class, paywall).setup().get();
        // Backing out of the payment screen finishes it with result code 2, which the next
        // assertion pins. Its result intent is passed back to the favorites screen unchanged.
        payment.onBackPressed();
        assertEquals(2, shadowOf(payment).getResultCode());
        shadowOf(screen).receiveResult(paywall, 2, shadowOf(payment).getResultIntent());

        // The wait checks for the dislike button as well as a dialog, so it ends only once the
        // latest dialog is the rate dialog and not some earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imagebutton_ratedialog_dislike) != null);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Luna de Papel", ((TextView) rate.findViewById(R.id.textview_ratedialog_song_name)).getText().toString());
        rate.findViewById(R.id.imagebutton_ratedialog_dislike).performClick();
        // The dislike opens a new dialog, so the latest dialog is read again right after the
        // click.
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.button_reasondialog).performClick();
        assertEquals("Please select at least one reason", ShadowToast.getTextOfLatestToast());
        // With no reason checked, the send button shows a toast and leaves the reasons dialog
        // open.
        assertTrue(reasons.isShowing());

        ((CheckBox) ((LinearLayout) reasons.findViewById(R.id.linearlayout_reasondialog)).getChildAt(2)).setChecked(true);
        // Checking any one box, here the third child of the reasons container, is enough for the
        // same button to accept the answer and show the result dialog.
        reasons.findViewById(R.id.button_reasondialog).performClick();
        assertEquals("Thank you for your answer",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_resultdialog)).getText().toString());
    }

    /** With the paywall's Firestore setting off, a finished recording goes straight to rating; a like is thanked. */
    @Test
    public void withThePaywallOffALikeIsThanked() {
        signInAs("ana@example.com", "ana12345");
        // The setting lives in the config/showPayView document under the isVisible field; the
        // first test expects it to be true.
        DocumentReference setting = FirebaseFirestore.getInstance().collection("config").document("showPayView");
        boolean[] written = new boolean[1];
        setting.set(Collections.singletonMap("isVisible", false)).addOnSuccessListener(v -> written[0] = true);
        // The success listener flips the flag only after the write lands, so the screen built next
        // does not read the old value.
        waitFor(() -> written[0]);
        try {
            FavoriteSongsActivity screen = Robolectric.buildActivity(FavoriteSongsActivity.class).setup().get();
            screen.goToSingMode(null, song(101), "Favorites");
            Intent recorded = new Intent().putExtra("songName", "Luna de Papel").putExtra("artistName", "Los Ecos").putExtra("songId", 101L);
            // nextStarted yields the player intent, which is handed straight back as the request
            // with result code 2 and the song extras.
            shadowOf(screen).receiveResult(nextStarted(), 2, recorded);

            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imagebutton_ratedialog_like) != null);
            // With the paywall off, no payment screen is started before the rate dialog shows.
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
            ShadowDialog.getLatestDialog().findViewById(R.id.imagebutton_ratedialog_like).performClick();
            assertEquals("Thanks for your rating",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_resultdialog)).getText().toString());
        } finally {
            // Sets the value back to true for the tests that rely on the paywall; this write is
            // not awaited.
            setting.set(Collections.singletonMap("isVisible", true));
        }
    }
}
