/*
 * Signs in by phone. sendSms types a number on SendSmsActivity and returns the intent for
 * EnterCodeActivity, which carries the number and the verification code. On the code screen a
 * wrong code must show the error instruction. The right one, entered through enterCode, must open
 * home with the stored user, the logged-in flag and the matching session token. Both helpers are
 * public and static so other tests can reach the code screen the same way.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.presentation.activity.EnterCodeActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.SendSmsActivity;
import com.cylatro.util.AuthToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class J09SmsLoginTest extends AppTest {

    @Test
    public void theSmsCodeSignsInAKnownPhoneAndAWrongCodeIsTold() {
        Context context = RuntimeEnvironment.getApplication();
        Intent code = sendSms("+51987654321");
        assertEquals("+51987654321", code.getStringExtra(SendSmsActivity.PHONE_NUMBER));
        // The code the screen will accept is read from the intent extra, so the test knows both
        // the right code and a wrong one.
        String sms = code.getStringExtra(SendSmsActivity.VERIFICATION_CODE);

        EnterCodeActivity screen = Robolectric.buildActivity(EnterCodeActivity.class, code).setup().get();
        // The code screen opens a dialog saying the code was sent; its text is read from the
        // latest dialog shown.
        assertEquals(context.getString(R.string.sendsms_codesent), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_dialogcode)).getText().toString());
        // This picks a code certain to differ from the real one: 0000, unless the real code is
        // 0000, in which case 1111.
        screen.mCodeView.setText("0000".equals(sms) ? "1111" : "0000");
        screen.findViewById(R.id.button_entercode).performClick();
        // The error is asserted right after the click with no wait, so a wrong code is expected to
        // be rejected on the screen itself.
        assertEquals(context.getString(R.string.entercode_error), screen.mInstruction.getText().toString());

        Intent next = enterCode(screen, sms);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences preferences = new AppPreferences(context);
        User user = preferences.getUser(context.getString(R.string.value_key_user));
        // 10303 is the app's user id that the seed holds for this phone number.
        assertEquals("10303", user.getId());
        assertTrue(preferences.getValueBoolean("is_logged_in"));
        assertEquals(user.getToken(), AuthToken.current.getToken());
    }

    /** Types the number on SendSmsActivity and returns the EnterCodeActivity intent it starts. */
    public static Intent sendSms(String phone) {
        // Each call builds its own SendSmsActivity, so repeated calls start from an empty form.
        SendSmsActivity send = Robolectric.buildActivity(SendSmsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendSmsActivity.class)).setup().get();
        send.mPhoneNumber.setText(phone);
        send.findViewById(R.id.button_sendsms).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(send).getNextStartedActivity()) != null);
        assertEquals(EnterCodeActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Types the code and returns the screen the app opens next. */
    public static Intent enterCode(EnterCodeActivity screen, String code) {
        waitFor(() -> true);
        screen.mCodeView.setText(code);
        screen.findViewById(R.id.button_entercode).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }
}
