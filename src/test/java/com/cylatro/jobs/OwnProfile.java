/*
 * Opens home on its profile tab and returns the ProfileFragment once it has finished loading, for
 * the job tests that extend this class.
 */
package com.cylatro.jobs;

import android.content.Intent;
import android.view.View;

import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user's profile tab in home, as MainActivity opens it for showFragment=profile, once loaded. */
abstract class OwnProfile extends SingJobTest {

    static ProfileFragment open() {
        Intent profileTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("showFragment", "profile");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, profileTab).setup().get();
        ProfileFragment[] own = new ProfileFragment[1];
        // Each poll looks for the first ProfileFragment among home's fragments and keeps it in the
        // one-slot array, since the lambda cannot assign a local; the fragment counts as ready
        // only when its load view is GONE.
        waitFor(() -> (own[0] = (ProfileFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment).findFirst().orElse(null)) != null && own[0].load.getVisibility() == View.GONE);
        return own[0];
    }
}
