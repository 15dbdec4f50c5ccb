/*
 * Covers three sign-in branches. A phone number new to the backend is registered through the SMS
 * code flow and goes on to EditUserActivity. A five-digit number is rejected with a toast before
 * any code is sent. Signing up with an address that is already registered shows the backend's
 * message and re-enables the form.
 */
package com.cylatro.presentation.activity;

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
import com.cylatro.entity.User;
import com.cylatro.jobs.J09SmsLoginTest;
import com.cylatro.login.presentation.LoginMailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sign-up and SMS branches besides the jobs' own paths. */
public class SignInBranchesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewPhoneNumberIsSignedUpAndGoesOnToEditUser() {
        Intent code = J09SmsLoginTest.sendSms("+51911222333");
        EnterCodeActivity screen = Robolectric.buildActivity(EnterCodeActivity.class, code).setup().get();
        // The code entered is the one SendSmsActivity put into the intent under VERIFICATION_CODE,
        // so no real SMS is needed.
        Intent next = J09SmsLoginTest.enterCode(screen, code.getStringExtra(SendSmsActivity.VERIFICATION_CODE));
        assertEquals(EditUserActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences preferences = new AppPreferences(context);
        User user = preferences.getUser(context.getString(R.string.value_key_user));
        // An id above 10404 marks a newly assigned account. The user is stored, but is_logged_in
        // is still false after the code step.
        assertTrue(Integer.parseInt(user.getId()) > 10404);
        assertEquals(false, preferences.getValueBoolean("is_logged_in"));
    }

    @Test
    public void aShortPhoneNumberIsToldAndNoCodeIsSent() {
        SendSmsActivity send = Robolectric.buildActivity(SendSmsActivity.class).setup().get();
        send.mPhoneNumber.setText("98765");
        send.findViewById(R.id.button_sendsms).performClick();
        assertEquals(context.getString(R.string.sendsms_notvalid), ShadowToast.getTextOfLatestToast());
        // Queued work gets one chance to run before the check below, so a screen started by the
        // click would show up there.
        waitFor(() -> true);
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void aRegisteredAddressIsToldAndTheFormComesBack() {
        Intent intent = new Intent(context, CreateAccountActivity.class).putExtra(LoginMailActivity.Companion.getEMAIL(), "ana@example.com");
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();
        screen.mPasswordView.setText("otra12345");
        screen.continueButton.performClick();
        // The loader turning INVISIBLE marks the backend's answer. After it, the toast carries the
        // answer's message and the button is enabled again for another try.
        waitFor(() -> screen.loader.getVisibility() == View.INVISIBLE);
        assertEquals("El correo ya esta registrado", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.continueButton.isEnabled());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
