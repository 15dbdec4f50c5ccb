/*
 * Checks the screen that offers to follow a duet partner. It first loads the signed-in user's own
 * profile through ProfileController and polls until that profile is filled. It then opens the
 * screen with that profile, the partner's profile and the song details, and taps follow. It
 * confirms the follow on the backend by polling the following list until the partner's id appears.
 * Finally it expects the text to change and the personalize screen to start in join mode, with the
 * partner marked as followed.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.controller.ProfileController;
import com.cylatro.entity.Profile;
import com.cylatro.entity.User;
import com.cylatro.helper.Manager;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.FollowDuetActivity;
import com.cylatro.presentation.activity.PersonalizeActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class J30FollowDuetTest extends SingJobTest {

    /** After joining Bruno's duet, Marta follows him from the screen; the backend holds the follow and personalizing opens. */
    @Test
    public void followingThePartnerIsStoredAndPersonalizingOpens() {
        User marta = signInAs("marta@example.com", "marta123");
        Profile partner = singerOf(marta.getToken(), 5002L);
        ProfileController own = new ProfileController(Manager.getUrl(RuntimeEnvironment.getApplication().getString(R.string.method_profile)),
                RuntimeEnvironment.getApplication(), marta.getToken());
        // The listener returns true for every callback, and the result is read from own.profile.
        // That field is only set once the answer to sendQuery arrives, which is why the following
        // line polls for it.
        own.setListenerProcess((flag, process, code) -> true);
        own.sendQuery();
        waitFor(() -> own.profile != null);

        Intent intent = new Intent().putExtra("Profile", own.profile).putExtra("duetProfile", partner)
                .putExtra("Title", "Dos Voces").putExtra("Artist", "Los Ecos").putExtra("hasVideo", true)
                .putExtra("id", 103L).putExtra("recordId", 0L);
        Activity screen = Robolectric.buildActivity(FollowDuetActivity.class, intent).setup().get();
        assertEquals("Did you like singing with " + partner.getName() + "?",
                ((TextView) screen.findViewById(R.id.detailTextView)).getText().toString());
        tap(screen.findViewById(R.id.followButton));
        // The follow is confirmed on the server rather than in the view. Each poll fetches the
        // following list again and searches its JSON text for the partner id as a quoted string,
        // so the id has to appear as a JSON string value.
        waitFor(() -> following(marta).toString().contains("\"10202\""));
        assertEquals("Congratulations!", ((TextView) screen.findViewById(R.id.detailTextView)).getText().toString());

        Intent personalize = nextStarted();
        assertEquals(PersonalizeActivity.class.getName(), personalize.getComponent().getClassName());
        // The song id goes in as the long extra "id" and comes out as the int extra "songId", so
        // the screen carries it across under a new key and type.
        assertEquals(SingModeEnum.JOIN, personalize.getSerializableExtra("singModeValue"));
        assertEquals(103, personalize.getIntExtra("songId", 0));
        assertTrue(((Profile) personalize.getSerializableExtra("duetProfile")).is_follow());
    }

    private static JSONArray following(User user) {
        // optJSONObject and optJSONArray return null instead of throwing when a key is absent, so
        // a missing data or users entry shows up as null here.
        return Api.get("user_profile/following", user.getToken()).optJSONObject("data").optJSONArray("users");
    }
}
