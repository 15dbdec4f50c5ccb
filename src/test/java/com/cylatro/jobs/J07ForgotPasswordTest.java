/*
 * Follows password recovery from the password screen. The forgot link opens ForgotActivity, whose
 * form fragment sends the recovery request for the address; the activity then swaps in the
 * access-account fragment and retitles itself. Continuing there must return to
 * EnterPasswordActivity with the same address in the EMAIL extra. shown reads whichever fragment
 * currently fills the forgot container, so the one helper sees both steps.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.activity.AccessAccountFragment;
import com.cylatro.presentation.activity.EnterPasswordActivity;
import com.cylatro.presentation.activity.ForgotActivity;
import com.cylatro.presentation.fragment.ForgotPasswordFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class J07ForgotPasswordTest extends AppTest {

    @Test
    public void theRecoverMailIsSentThenAccessAccountLeadsBackToThePassword() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, EnterPasswordActivity.class).putExtra(LoginMailActivity.Companion.getEMAIL(), "ana@example.com");
        EnterPasswordActivity password = Robolectric.buildActivity(EnterPasswordActivity.class, intent).setup().get();
        password.mForgotText.performClick();
        Intent next = shadowOf(password).getNextStartedActivity();
        assertEquals(ForgotActivity.class.getName(), next.getComponent().getClassName());

        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class, next).setup().get();
        // The title starts as the forgot-password title and is expected to change along with the
        // fragment.
        assertEquals(context.getString(R.string.forgotpassword_title), forgot.mTitle.getText().toString());
        ForgotPasswordFragment form = (ForgotPasswordFragment) shown(forgot);
        form.mEmailView.setText("ana@example.com");
        form.mContinueButton.performClick();
        // The swap happens only after the request is answered, so the container is polled until it
        // holds AccessAccountFragment.
        waitFor(() -> shown(forgot) instanceof AccessAccountFragment);
        assertEquals(context.getString(R.string.accessaccount_title), forgot.mTitle.getText().toString());

        ((AccessAccountFragment) shown(forgot)).mContinueButton.performClick();
        Intent back = shadowOf(forgot).getNextStartedActivity();
        assertEquals(EnterPasswordActivity.class.getName(), back.getComponent().getClassName());
        // The address typed into the form is carried back, so the password screen opens for the
        // same account.
        assertEquals("ana@example.com", back.getStringExtra(LoginMailActivity.Companion.getEMAIL()));
    }

    private static Fragment shown(ForgotActivity forgot) {
        // findFragmentById returns null while nothing has been added to the container.
        return forgot.getSupportFragmentManager().findFragmentById(R.id.framelayout_forgotpassword);
    }
}
