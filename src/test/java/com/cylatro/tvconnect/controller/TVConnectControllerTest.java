/*
 * Runs TVConnectController against the local backend and Firestore, observing it through the
 * three-argument listener it reports to, the toasts it shows and the session token it keeps in
 * AppPreferences. Each test signs in and connects with a code first; the last one then drives the
 * disconnect through MainActivity's dialog.
 */
package com.cylatro.tvconnect.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.MainActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** TVConnectController against the local backend and the Firestore stand-in. */
public class TVConnectControllerTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    @Test
    public void aWrongCodeIsToldAndStoresNoSession() {
        signIn("ana@example.com", "ana12345");
        TVConnectController controller = new TVConnectController(app);
        int[] result = {-1};
        // result starts at -1 so the wait can tell a report arrived; the lambda stores the third
        // argument and returns true for any value of 0 or more.
        controller.setListenerProcess((done, process, failed) -> (result[0] = failed) >= 0);
        controller.addMobileSession("999999", "android");
        waitFor(() -> result[0] != -1);
        assertEquals(1, result[0]);
        assertEquals("El codigo no es valido", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getValue("session_token"));
    }

    @Test
    public void theSessionEndsWhenItsDocumentGoes() {
        signIn("ana@example.com", "ana12345");
        TVConnectController controller = new TVConnectController(app);
        Boolean[] alive = {null};
        // Keeps the first argument; the lambda returns false only for null.
        controller.setListenerProcess((done, process, failed) -> (alive[0] = done) != null);
        controller.addMobileSession("482913", "android");
        waitFor(() -> Boolean.TRUE.equals(alive[0]));
        controller.listenMainDocument();
        // The delete must wait until the document listener is registered, or its removal would go
        // unseen.
        waitFor(() -> Boolean.TRUE.equals(alive[0]) && controller.mainRegistration != null);

        // Cleared so only a report caused by the delete can satisfy the next wait.
        alive[0] = null;
        FirebaseFirestore.getInstance().document("sessions/tv-session-7a1f").delete();
        waitFor(() -> Boolean.FALSE.equals(alive[0]));
        assertEquals(app.getString(R.string.txt_your_session_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getValue("session_token"));

        // At the next start the splash's check finds the stored session gone too.
        prefs.saveValue("session_token", "tv-session-7a1f");
        alive[0] = null;
        // With the document already deleted, checkExists reports false and clears the token just
        // set.
        controller.checkExists();
        waitFor(() -> Boolean.FALSE.equals(alive[0]));
        assertEquals("", prefs.getValue("session_token"));
    }

    @Test
    public void confirmingTheDisconnectInHomeForgetsTheSession() {
        signIn("ana@example.com", "ana12345");
        TVConnectController controller = new TVConnectController(app);
        controller.setListenerProcess((done, process, failed) -> true);
        controller.addMobileSession("550011", "android");
        waitFor(() -> !prefs.getValue("session_token").isEmpty());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks due within a second so home is settled before the button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.connect_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.txt_description_disconnect_dialog),
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        // Confirming resets all three connection values: the token and bar name to empty, and
        // is_bar to "false".
        dialog.findViewById(R.id.confirmationLayout).performClick();
        assertEquals("", prefs.getValue("session_token"));
        assertEquals("false", prefs.getValue("is_bar"));
        assertEquals("", prefs.getValue("name_bar"));
    }
}
