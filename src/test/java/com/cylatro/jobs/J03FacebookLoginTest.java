/*
 * Signs in through the Facebook button, with the SDK's login and Graph classes replaced by test
 * shadows. It then checks that a known Facebook profile lands on the home screen and leaves both
 * the app's own user and a Facebook flag in preferences. signInWithFacebook is public and static
 * so other tests can run the same flow.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.facebook.FacebookActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * instrumentedPackages lets Robolectric instrument these two SDK classes so that the
 * FacebookServer shadows can take over their calls.
 */
@Config(instrumentedPackages = {"com.facebook.GraphRequest", "com.facebook.login.LoginManager"}, shadows = {FacebookServer.Login.class, FacebookServer.Graph.class})
public class J03FacebookLoginTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aKnownFacebookUserLandsOnHome() throws Exception {
        // FacebookServer.me is the profile the shadowed Graph call answers with; its id is a
        // Facebook id, while the stored user checked below carries the app's own id, 10202.
        FacebookServer.me = new JSONObject().put("id", "100200300400").put("first_name", "Bruno").put("last_name", "Diaz").put("email", "bruno@example.com");
        Intent next = signInWithFacebook();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences preferences = new AppPreferences(context);
        assertEquals("10202", preferences.getUser(context.getString(R.string.value_key_user)).getId());
        assertTrue(preferences.getValueBoolean("isLoggedWithFB"));
    }

    /** Taps "Continue with Facebook", lets Facebook answer and returns the screen the app opens next. */
    public static Intent signInWithFacebook() {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        initial.facebookButton.performClick();
        ShadowActivity screen = shadowOf(initial);
        // The button starts the SDK's activity for a result; that request is kept so the result
        // can be answered against the same intent below.
        ShadowActivity.IntentForResult facebook = screen.getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        // An OK result with an empty intent completes the login on the app's side, after which the
        // app asynchronously opens its next screen, so the next screen is polled for.
        screen.receiveResult(facebook.intent, Activity.RESULT_OK, new Intent());
        Intent[] next = new Intent[1];
        // The lambda may not assign a local, so the polled intent is written into a one-element
        // array and read after the wait.
        waitFor(() -> (next[0] = screen.getNextStartedActivity()) != null);
        return next[0];
    }
}
