/*
 * Signs in on the password screen, first with a wrong password and then with the right one, on the
 * same activity instance. The failed try must end its loading, show the password error toast and
 * open nothing. The good one must open home and leave the signed-in user, the logged-in flag and
 * the session token in AppPreferences and AuthToken.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.activity.EnterPasswordActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.util.AuthToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class J05EmailLoginTest extends AppTest {

    @Test
    public void aWrongPasswordIsToldThenTheRightOneOpensHomeSignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        // The address comes in under the same EMAIL extra key that LoginMailActivity uses, and it
        // is expected to prefill the email field.
        Intent intent = new Intent(context, EnterPasswordActivity.class).putExtra(LoginMailActivity.Companion.getEMAIL(), "ana@example.com");
        EnterPasswordActivity screen = Robolectric.buildActivity(EnterPasswordActivity.class, intent).setup().get();
        assertEquals("ana@example.com", screen.mEmailView.getText().toString());

        screen.mPasswordView.setText("ana00000");
        screen.mContinueButton.performClick();
        // The indicator going back to GONE marks the end of the request; only after that are the
        // toast and the absence of navigation meaningful.
        waitFor(() -> screen.loadIndicator.getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.msg_error_password), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, so a wrong password must
        // leave the user on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.mPasswordView.setText("ana12345");
        screen.mContinueButton.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        AppPreferences preferences = new AppPreferences(context);
        assertEquals("10101", preferences.getUser(context.getString(R.string.value_key_user)).getId());
        assertTrue(preferences.getValueBoolean("is_logged_in"));
        // AuthToken.current must hold the token the backend issued for this account.
        assertEquals("tok-ana-4b1d", AuthToken.current.getToken());
    }
}
