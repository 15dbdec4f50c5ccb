/*
 * Exercises the options menu on the signed-in user's recordings: hiding and publishing through the
 * publish action, deleting after a confirmation dialog, and cancelling a delete. Each effect is
 * checked against the backend, by fetching the user's recordings through Api.get and finding one
 * by id, and against the adapters of the profile list and of the hidden-recordings screen.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.presentation.activity.HiddenRecordingsActivity;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class J21OwnRecordingsTest extends OwnProfile {

    /** The user's own recording with this id as the backend holds it, or null once deleted. */
    private static JSONObject recording(long id) {
        // Looks up the recording with the first user's token.
        return recording(id, "tok-ana-4b1d");
    }

    private static JSONObject recording(long id, String token) {
        JSONArray own = Api.get("record", token).optJSONArray("data");
        // Scans the data array in order and returns the first entry whose id matches.
        for (int i = 0; i < own.length(); i++) if (own.optJSONObject(i).optLong("id") == id) return own.optJSONObject(i);
        return null;
    }

    /**
     * Clicks the options view of the given child row, then calls the latest popup menu's item
     * listener directly with the item for action.
     */
    private static void choose(RecyclerView rows, int row, int action) {
        rows.getChildAt(row).findViewById(R.id.options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(action));
    }

    @Test
    public void publicRecordingIsHiddenThenPublishedAndDeletedFromTheHiddenList() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        ProfileFragment profile = OwnProfile.open();
        RecyclerView rows = profile.recordingRecyclerView;
        waitFor(() -> rows.getChildCount() == 1);
        // On a public recording the publish action makes it private, and the profile list then has
        // no rows.
        choose(rows, 0, R.id.action_publish);
        waitFor(() -> recording(5001).optBoolean("is_private"));
        assertEquals(0, profile.adapter.getItemCount());

        profile.profileMenuView.findViewById(R.id.btnHiddenRecordings).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        HiddenRecordingsActivity hidden = Robolectric.buildActivity(HiddenRecordingsActivity.class, open).setup().get();
        RecyclerView hiddenRows = hidden.rcListDetails;
        // Waits for both visible rows and two adapter items; the first row must be recording 5004,
        // which the next choice acts on.
        waitFor(() -> hiddenRows.getChildCount() > 0 && hidden.mAdapter.getItemCount() == 2);
        assertEquals(5004L, (long) hidden.mAdapter.getRecordings().get(0).getId());
        choose(hiddenRows, 0, R.id.action_publish);
        // Publishing from the hidden list clears is_private; once that row leaves the list, one
        // hidden row remains.
        waitFor(() -> !recording(5004).optBoolean("is_private"));

        waitFor(() -> hidden.mAdapter.getItemCount() == 1);
        choose(hiddenRows, 0, R.id.action_delete);
        // Confirming the dialog runs the delete of 5001, the only hidden row left, which then
        // disappears from the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmationLayout).performClick();
        waitFor(() -> recording(5001) == null);
        assertEquals(0, hidden.mAdapter.getItemCount());
    }

    @Test
    public void cancelledDeleteKeepsTheRecording() {
        signInAs("bruno@example.com", "bruno123");
        RecyclerView rows = OwnProfile.open().recordingRecyclerView;
        waitFor(() -> rows.getChildCount() == 1);
        choose(rows, 0, R.id.action_delete);
        // Cancelling the dialog leaves both the list's item count and the backend's copy of 5002
        // unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelLayout).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(false, recording(5002, "tok-bruno-9c2e") == null);
    }
}
