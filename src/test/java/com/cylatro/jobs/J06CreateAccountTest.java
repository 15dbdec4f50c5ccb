/*
 * Creates an account for a new address from its password, then checks that the app moves on to
 * profile editing. It also checks that the stored user has that address and that its token is the
 * current session token. A fresh signIn with the same credentials must return the same id, which
 * ties the stored user to a real backend account.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.login.presentation.LoginMailActivity;
import com.cylatro.presentation.activity.CreateAccountActivity;
import com.cylatro.presentation.activity.EditUserActivity;
import com.cylatro.util.AuthToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class J06CreateAccountTest extends AppTest {

    @Test
    public void aNewAccountIsCreatedStoredAndGoesOnToEditUser() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CreateAccountActivity.class).putExtra(LoginMailActivity.Companion.getEMAIL(), "lia@example.com");
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class, intent).setup().get();
        screen.mPasswordView.setText("lia12345");
        screen.continueButton.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(EditUserActivity.class.getName(), next[0].getComponent().getClassName());
        User user = new AppPreferences(context).getUser(context.getString(R.string.value_key_user));
        assertEquals("lia@example.com", user.getEmail());
        assertEquals(user.getToken(), AuthToken.current.getToken());
        // signIn is inherited from AppTest and goes through the backend, so equal ids show that
        // the created account can be used to sign in.
        assertEquals(user.getId(), signIn("lia@example.com", "lia12345").getId());
    }
}
