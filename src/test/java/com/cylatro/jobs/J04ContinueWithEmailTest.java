/*
 * Checks that the email route from the onboarding screen branches on whether the address is
 * already registered. A known address moves to the password screen, and a new one moves to account
 * creation with the address passed along. continueWith opens a fresh LoginMailActivity from the
 * same intent for each address, so the two attempts share no screen state.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.activity.CreateAccountActivity;
import com.cylatro.presentation.activity.EnterPasswordActivity;
import com.cylatro.presentation.activity.InitialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class J04ContinueWithEmailTest extends AppTest {

    @Test
    public void aKnownAddressAsksForThePasswordAndANewOneCreatesAnAccount() {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        initial.findViewById(R.id.textview_initial_email).performClick();
        Intent mail = shadowOf(initial).getNextStartedActivity();
        assertEquals(LoginMailActivity.class.getName(), mail.getComponent().getClassName());

        // The first address is expected to exist in the backend seed, so the lookup leads to
        // EnterPasswordActivity.
        assertEquals(EnterPasswordActivity.class.getName(), continueWith(mail, "ana@example.com").getComponent().getClassName());
        Intent create = continueWith(mail, "nuevo@example.com");
        assertEquals(CreateAccountActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("nuevo@example.com", create.getStringExtra(LoginMailActivity.Companion.getEMAIL()));
    }

    private static Intent continueWith(Intent mail, String email) {
        LoginMailActivity screen = Robolectric.buildActivity(LoginMailActivity.class, mail).setup().get();
        screen.mEmailView.setText(email);
        screen.continueButton.performClick();
        Intent[] next = new Intent[1];
        // The branch depends on a backend answer, so the next started activity is polled for
        // rather than read once.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
