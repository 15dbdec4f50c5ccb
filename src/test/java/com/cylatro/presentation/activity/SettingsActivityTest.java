/*
 * Opens SettingsActivity for a signed-in user and checks two paths that must start nothing.
 * Tapping help with no WhatsApp available shows the missing-WhatsApp toast. Cancelling the log-out
 * dialog closes it and leaves the stored user in place.
 */
package com.cylatro.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: help asked for without WhatsApp on the phone, and a log-out that is not confirmed. */
public class SettingsActivityTest extends AppTest {

    private static SettingsActivity settings() {
        signIn("ana@example.com", "ana12345");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void helpWithoutWhatsAppIsToldAndOpensNothing() {
        SettingsActivity settings = settings();
        // The test waits until the screen has loaded contactNumber before tapping, so the tap
        // meets the loaded state rather than the initial one.
        waitFor(() -> settings.contactNumber != null);
        settings.findViewById(R.id.whatsapp_button).performClick();
        assertEquals(settings.getString(R.string.txt_missing_whatsapp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void aCancelledLogOutKeepsTheSession() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.logout_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // cancelLayout is the dialog's cancel control. The checks below require that the dialog
        // closed, that no screen was started and that the user was not touched.
        dialog.findViewById(R.id.cancelLayout).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        Application app = RuntimeEnvironment.getApplication();
        // The stored user is still ana, so cancelling left the session in preferences unchanged.
        assertEquals("ana@example.com", new AppPreferences(app).getUser(app.getString(R.string.value_key_user)).getEmail());
    }
}
