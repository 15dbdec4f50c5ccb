/*
 * Robolectric tests for user profiles and followers. Another user's ProfileActivity is started
 * through ProfileActivity.Arguments on the application, with FLAG_ACTIVITY_NEW_TASK, and then
 * built from the captured intent. Each test waits for the loader to hide before reading the
 * header, recordings or promo view. Unfollows and follower removals are checked in the UI first,
 * then on the backend's following or followers lists with ana's token.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.presentation.activity.ListUsersActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class J19ProfilesTest extends OwnProfile {

    private static final String ANA = "tok-ana-4b1d";

    /**
     * Number of users the token's owner follows, read from data.users.
     */
    private static int following(String token) {
        return Api.get("user_profile/following", token).optJSONObject("data").optJSONArray("users").length();
    }

    @Test
    public void otherProfileShowsItsRecordingsAndIsUnfollowed() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. The intent is then
        // taken from the queue and built by hand.
        new ProfileActivity.Arguments("10202", "@bruno", "Search", false, "", 0, 0).startActivity(app, Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent open = shadowOf(app).getNextStartedActivity();
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        ProfileFragment profile = (ProfileFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The loader hides once the profile has loaded.
        waitFor(() -> profile.load.getVisibility() == View.GONE);
        assertEquals("Bruno Diaz", ((TextView) profile.profileHeaderView.findViewById(R.id.textName)).getText().toString());
        assertEquals(1, profile.adapter.getItemCount());

        View follow = profile.profileHeaderView.findViewById(R.id.containerFollow);
        // The button first reads "following", so ana follows Bruno in the seed.
        assertEquals(app.getString(R.string.txt_following), ((TextView) follow.findViewById(R.id.follow)).getText().toString());
        follow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Unfollowing needs the confirmation dialog, and the label flips only after its confirm
        // area is tapped.
        confirm.findViewById(R.id.confirmationLayout).performClick();
        assertEquals(app.getString(R.string.txt_follow), ((TextView) follow.findViewById(R.id.follow)).getText().toString());
        // Ana's following list drops to one user.
        waitFor(() -> following(ANA) == 1);
        // Default true, so the result must carry follow explicitly set to false for the calling
        // screen.
        assertEquals(false, shadowOf(screen).getResultIntent().getBooleanExtra("follow", true));
    }

    /** A singer's profile shows her concert from the backend. */
    @Test
    public void aSingersProfileShowsHerConcert() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        // 10404 is the same profile id the Explore singer row opens.
        new ProfileActivity.Arguments("10404", "@martarivas", "Search", false, "", 0, 0).startActivity(app, Intent.FLAG_ACTIVITY_NEW_TASK);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ProfileFragment profile = (ProfileFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> profile.load.getVisibility() == View.GONE);
        // The promo view is shown only when the profile has a concert to display.
        assertEquals(View.VISIBLE, profile.profilePromoView.getVisibility());
        assertEquals("Gira Camino Azul", ((TextView) profile.profilePromoView.findViewById(R.id.promoMainName)).getText().toString());
    }

    @Test
    public void ownProfileListsItsPublicRecordingsAndFollowersOneOfWhomIsRemoved() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        ProfileFragment own = OwnProfile.open();
        assertEquals("Ana Lopez", ((TextView) own.profileHeaderView.findViewById(R.id.textName)).getText().toString());
        // Only her public recordings are listed: one.
        assertEquals(1, own.adapter.getItemCount());

        // Tapping the followers count opens ListUsersActivity with her two followers.
        own.profileHeaderView.findViewById(R.id.textFollowers).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ListUsersActivity.class.getName(), list.getComponent().getClassName());
        ListUsersActivity followers = Robolectric.buildActivity(ListUsersActivity.class, list).setup().get();
        RecyclerView rows = followers.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.txt_followers), followers.getSupportActionBar().getTitle().toString());

        rows.getChildAt(0).findViewById(R.id.options).performClick(); // remove the follower
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The follow item of a follower row's menu removes that follower.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_follow));
        // The row leaves the list at once, before the backend agrees.
        assertEquals(1, rows.getAdapter().getItemCount());
        waitFor(() -> Api.get("user_profile/followers", ANA).optJSONObject("data").optJSONArray("users").length() == 1);
        // The shared static mainProfile is updated too, so other screens reading it see one
        // follower.
        assertEquals(1, ProfileFragment.mainProfile.getFollowers());
    }
}
