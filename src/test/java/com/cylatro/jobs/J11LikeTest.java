/*
 * Exercises likes on a feed row against the backend. recording reads a recording's info with the
 * seeded user's token, and waitForLike polls it until both the like flag and the like count match.
 * Each UI action is therefore confirmed on the server as well as on screen. The test moves between
 * the row's like button, double taps on its video and the like button on the detail screen, and
 * drives home's lifecycle by hand while the detail screen is in front.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.fragment.FeedFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class J11LikeTest extends HomeTest {

    private static JSONObject recording(long id) throws Exception {
        return backendGet("record/" + id + "/info", "tok-ana-4b1d").getJSONObject("data");
    }

    /**
     * Both fields must match at the same time, so a flag without a matching count change keeps the
     * wait going.
     */
    private static void waitForLike(long id, boolean like, int likes) {
        waitFor(() -> {
            try {
                JSONObject r = recording(id);
                return r.getBoolean("is_like") == like && r.getInt("likes") == likes;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * A row's like button likes and unlikes; a double tap on its video likes, and never unlikes. An unlike in the
     * row's detail shows in the row back home.
     */
    @Test
    public void likeButtonTogglesAndDoubleTapLikes() throws Exception {
        MainActivity main = openHome("ana@example.com", "ana12345");
        FeedFragment feed = selectTab(main, R.id.nav_community, FeedFragment.class);
        waitFor(() -> feed.adapter != null && feed.recordingList.findViewHolderForAdapterPosition(0) != null);
        // The holder stays bound to the first recording while the previews move on (the list caches its rows).
        View row = feed.recordingList.findViewHolderForAdapterPosition(0).itemView;
        Recording first = feed.adapter.getItemRecording(0);
        JSONObject before = recording(first.getId());
        assertTrue(before.getBoolean("is_like")); // the seed has Ana liking it
        int likes = before.getInt("likes");
        TextView likeNumber = row.findViewById(R.id.likeNumber);
        assertEquals(String.valueOf(likes), likeNumber.getText().toString());

        View likeButton = row.findViewById(R.id.likeLayout);
        likeButton.performClick();
        // The count changes before any backend wait, so the row updates on the click itself.
        // Starting from 12, the steps go: button 11, button 12, button 11, double tap 12, second
        // double tap still 12, detail unlike 11.
        assertEquals(String.valueOf(likes - 1), likeNumber.getText().toString());
        waitForLike(first.getId(), false, likes - 1);

        likeButton.performClick();
        assertEquals(String.valueOf(likes), likeNumber.getText().toString());
        waitForLike(first.getId(), true, likes);

        likeButton.performClick();
        waitForLike(first.getId(), false, likes - 1);

        View video = row.findViewById(R.id.videoFrame);
        video.performClick();
        // Two clicks in a row count as a double tap; the row's count is waited for rather than
        // read at once.
        video.performClick();
        waitFor(() -> likeNumber.getText().toString().equals(String.valueOf(likes)));
        waitForLike(first.getId(), true, likes);

        video.performClick();
        video.performClick();
        // A fixed wait gives a wrong unlike time to show up before the test checks that the count
        // held.
        pause(500);
        assertEquals(String.valueOf(likes), likeNumber.getText().toString());
        waitForLike(first.getId(), true, likes);

        row.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // home is HomeTest's controller for main; pausing and stopping it puts main in the
        // background while the detail screen runs.
        home.pause().stop();
        RecordingDetailActivity detail = Robolectric.buildActivity(RecordingDetailActivity.class, opened.intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.bottomArea).getVisibility() == View.VISIBLE);
        SingJobTest.tap(detail.findViewById(R.id.likeLayout));
        waitForLike(first.getId(), false, likes - 1);
        detail.onBackPressed();
        // The detail's result is handed to main against the request main started, as happens when
        // the detail screen closes.
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        home.restart().resume();
        // The row is looked up again after resume and must show the unlike made on the detail
        // screen.
        waitFor(() -> feed.recordingList.findViewHolderForAdapterPosition(0) != null && String.valueOf(likes - 1).equals(((TextView)
                feed.recordingList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeNumber)).getText().toString()));
        pause(500); // home's own handling of the result runs on
    }
}
