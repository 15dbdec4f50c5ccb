/*
 * Connects the phone to a TV with a code typed into ConnectActivity, opened with where
 * "FreeTrial". After sending the code, the test waits for the screen to finish and then checks
 * that it returned RESULT_OK. It also checks that the session token, the is_bar flag and the venue
 * name were stored in preferences.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.tvconnect.ConnectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J37: connect to a TV with its code (ConnectActivity as the pay offer's "enter the code" opens it). */
public class J37ConnectTvTest extends AppTest {

    @Test
    public void theTvsCodeConnectsAndTheSessionIsStored() {
        signIn("ana@example.com", "ana12345");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("where", "FreeTrial");
        ConnectActivity screen = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.codeField)).setText("550011");
        screen.findViewById(R.id.sendButton).performClick();
        // The method reference is polled until the activity has called finish after a successful
        // connection.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("bar-session-3c9d", prefs.getValue("session_token"));
        // Preferences hold these values as strings, so the flag is compared to the text "true".
        assertEquals("true", prefs.getValue("is_bar"));
        assertEquals("Bar La Esquina", prefs.getValue("name_bar"));
    }
}
