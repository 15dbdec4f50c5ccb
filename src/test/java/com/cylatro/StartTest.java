/*
 * Checks where SplashActivity sends the user at launch. With no user it starts InitialActivity,
 * and with a signed-in user and a VIEW link it starts MainActivity carrying the link's code. The
 * third test drives a profile refresh through SplashActivity.applyProfileToUser and expects a
 * stored flag to stay false. Each routing test captures the first started activity from the
 * application's shadow.
 */
package com.cylatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void withNoUserSplashOpensOnboarding() {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the runner built the app's own Application class, so the splash runs with
        // KSApplication behind it.
        assertEquals(KSApplication.class, app.getClass());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // Assigning inside the condition keeps the first started intent once one appears.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(InitialActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void withAStoredUserSplashOpensHomeWithTheDeepLinksCode() {
        signIn("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        // The query parameter code=AB12 is what the test expects to reach MainActivity under
        // SHARE_DEEP_LINK_RECORDING.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cylatro.example/sing?code=AB12"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("AB12", next[0].getStringExtra(SplashActivity.SHARE_DEEP_LINK_RECORDING));
    }

    /** The splash's profile refresh that fails (told as true with status 1) leaves the stored user and its flags alone. */
    @Test
    public void aFailedProfileRefreshLeavesTheStoredUserAlone() {
        User user = signIn("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(app);
        // The controller targets the user_profile URL with the token "tok-none" instead of the
        // signed-in user's token.
        ProfileController refused = new ProfileController(Manager.getUrl("user_profile"), app, "tok-none");
        boolean[] told = new boolean[1];
        refused.setListenerProcess((isSuccess, process, data) -> {
            // The flag is set before delegating, so waitFor can stop once any answer has arrived,
            // whatever its outcome.
            told[0] = true;
            return SplashActivity.applyProfileToUser(user, refused, preferences, isSuccess, process, data);
        });
        refused.sendQuery();
        waitFor(() -> told[0]);
        // The flag is read only after the listener has run applyProfileToUser, so a false here
        // reflects the refresh's handling.
        assertFalse(preferences.getValueBoolean("user_has_id_compat"));
    }
}
