package com.cylatro.tvconnect.controller;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TVConnectController against the local backend and the Firestore stand-in. */
public class TVConnectControllerTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    @Test
    public void aWrongCodeIsToldAndStoresNoSession() {
        signIn("ana@example.com", "ana12345");
        TVConnectController controller = new TVConnectController(app);
        int[] result = {-1};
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
        controller.setListenerProcess((done, process, failed) -> (alive[0] = done) != null);
        controller.addMobileSession("482913", "android");
        waitFor(() -> Boolean.TRUE.equals(alive[0]));
        controller.listenMainDocument();
        waitFor(() -> Boolean.TRUE.equals(alive[0]) && controller.mainRegistration != null);

        alive[0] = null;
        FirebaseFirestore.getInstance().document("sessions/tv-session-7a1f").delete();
        waitFor(() -> Boolean.FALSE.equals(alive[0]));
        assertEquals(app.getString(R.string.txt_your_session_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getValue("session_token"));

        // At the next start the splash's check finds the stored session gone too.
        prefs.saveValue("session_token", "tv-session-7a1f");
        alive[0] = null;
        controller.checkExists();
        waitFor(() -> Boolean.FALSE.equals(alive[0]));
        assertEquals("", prefs.getValue("session_token"));
    }
}
