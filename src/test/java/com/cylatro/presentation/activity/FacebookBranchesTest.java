/*
 * Drives Facebook sign-in through FacebookServer's shadows and checks where InitialActivity sends
 * the user next. If the Graph profile has an email, the user is stored and EditUserActivity
 * follows. Without an email, FinishEmailActivity asks for the address and keeps its login button
 * off for an incomplete one. After login it opens home, and the stored user carries the entered
 * email.
 */
package com.cylatro.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.jobs.FacebookServer;
import com.cylatro.jobs.J03FacebookLoginTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** InitialActivity's and FinishEmailActivity's branches after the Facebook sign-in. */
@Config(instrumentedPackages = {"com.facebook.GraphRequest", "com.facebook.login.LoginManager"}, shadows = {FacebookServer.Login.class, FacebookServer.Graph.class})
public class FacebookBranchesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewFacebookUserIsCreatedAndGoesOnToEditUser() throws Exception {
        // FacebookServer.me is the profile the shadowed Graph request answers with, and this one
        // carries an email.
        FacebookServer.me = new JSONObject().put("id", "555000111").put("first_name", "Nora").put("last_name", "Paz").put("email", "nora@example.com");
        Intent next = J03FacebookLoginTest.signInWithFacebook();
        assertEquals(EditUserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(InitialActivity.IS_FB_LOGIN, false));
        User user = new AppPreferences(context).getUser(context.getString(R.string.value_key_user));
        assertEquals("nora@example.com", user.getEmail());
        assertEquals("555000111", user.getFb_id());
    }

    @Test
    public void withoutAnEmailFinishEmailAsksForItAndSignsIn() throws Exception {
        // This profile has no email key, and that is the case that must lead to
        // FinishEmailActivity.
        FacebookServer.me = new JSONObject().put("id", "555000222").put("first_name", "Iris").put("last_name", "Sol");
        Intent next = J03FacebookLoginTest.signInWithFacebook();
        assertEquals(FinishEmailActivity.class.getName(), next.getComponent().getClassName());
        // The Facebook id travels under FB_ID, and this same intent is used to build
        // FinishEmailActivity below.
        assertEquals("555000222", next.getStringExtra(InitialActivity.FB_ID));

        FinishEmailActivity finish = Robolectric.buildActivity(FinishEmailActivity.class, next).setup().get();
        Button login = finish.findViewById(R.id.loginButton);
        ((EditText) finish.findViewById(R.id.emailField)).setText("iris@");
        // With "iris@" the button stays disabled, so the field must hold a complete address, not
        // merely contain an @.
        assertEquals(false, login.isEnabled());
        ((EditText) finish.findViewById(R.id.emailField)).setText("iris@example.com");
        login.performClick();
        // Home is started only after the sign-in completes, so the test polls for the started
        // activity. The one-slot array lets the lambda keep the intent it found.
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(finish).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals("iris@example.com", new AppPreferences(context).getUser(context.getString(R.string.value_key_user)).getEmail());
    }
}
