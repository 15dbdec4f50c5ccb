/*
 * Robolectric tests for RecordingDetailActivity, opened by a share deep-link code or by a
 * recording id from a push. Marta, viewing ana's recording 5001, unlikes it, follows ana, shares
 * it and taps through to the song feed and sing mode. Each counter change is checked on screen and
 * then on record/5001/info. Ana opening her own recording sees neither sing nor follow. An unknown
 * code closes the screen with a toast, and a VIP song sung by a free user leads to payment. tap,
 * pause and nextStarted come from SingJobTest.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.feed.view.RecordingFeedActivity;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.dialog.ShareDialog;
import com.cylatro.presentation.player.NewPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class J18RecordingDetailTest extends SingJobTest {

    /**
     * Marta's token, used only for backend checks.
     */
    private static final String MARTA = "tok-marta-2a8c";

    @Test
    public void sharedRecordingPlaysIsUnlikedFollowedSungAndLeadsToTheSongFeed() throws InterruptedException {
        signInAs("marta@example.com", "marta123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Code LUNA01 resolves to recording 5001, the one whose counters are checked below.
        Intent deepLink = new Intent(app, RecordingDetailActivity.class).putExtra("recordingShareDeepLink", "LUNA01");
        RecordingDetailActivity detail = Robolectric.buildActivity(RecordingDetailActivity.class, deepLink).setup().get();
        // The bottom area turns visible once the recording has loaded, so it serves as the ready
        // signal.
        waitFor(() -> detail.findViewById(R.id.bottomArea).getVisibility() == View.VISIBLE);
        assertEquals("Ana Lopez", ((TextView) detail.findViewById(R.id.singerName)).getText().toString());
        assertEquals("Luna de Papel - Los Ecos", ((TextView) detail.findViewById(R.id.songTitle)).getText().toString());
        assertEquals("3", detail.likeNumberView.getText().toString());

        tap(detail.findViewById(R.id.likeLayout));
        // Likes go from 3 to 2, so marta had already liked the recording and the tap removes her
        // like.
        assertEquals("2", detail.likeNumberView.getText().toString());
        waitFor(() -> Api.get("record/5001/info", MARTA).optJSONObject("data").optInt("likes") == 2);

        detail.followButton.performClick();
        // Following ana leaves marta with exactly one followed user.
        waitFor(() -> Api.get("user_profile/following", MARTA).optJSONObject("data").optJSONArray("users").length() == 1);

        detail.findViewById(R.id.shareLayout).performClick();
        ShareDialog[] sheet = new ShareDialog[1];
        // Waits for the dialog by its tag, for its view and for more than three entries so that
        // index 3 exists.
        waitFor(() -> (sheet[0] = (ShareDialog) detail.getSupportFragmentManager().findFragmentByTag("Share Dialog")) != null
                && sheet[0].getView() != null && ((RecyclerView) sheet[0].getView().findViewById(R.id.rv_list)).getChildCount() > 3);
        ((RecyclerView) sheet[0].getView().findViewById(R.id.rv_list)).getChildAt(3).performClick(); // copy link
        // The share count rises from 1 to 2 on screen before the backend is polled.
        assertEquals("2", detail.shareNumberView.getText().toString());
        waitFor(() -> Api.get("record/5001/info", MARTA).optJSONObject("data").optInt("shares") == 2);

        pause(700); // the screen drops taps within 600 ms of its making
        tap(detail.findViewById(R.id.songInfoContainer));
        Intent feed = nextStarted();
        assertEquals(RecordingFeedActivity.class.getName(), feed.getComponent().getClassName());
        // feed_type 1 is the song feed.
        assertEquals(1, feed.getIntExtra("feed_type", 0));

        Thread.sleep(RecordingDetailActivity.CLICK_TIME_INTERVAL); // the screen drops a second tap within this time
        // shareButton is the sing control here: its tap starts NewPlayerActivity, not a share
        // sheet.
        tap(detail.findViewById(R.id.shareButton));
        Intent sing = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), sing.getComponent().getClassName());
    }

    @Test
    public void ownRecordingOpenedByItsReadyPushHasNeitherSingNorFollow() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        // as MainActivity.handleNotification opens code 1021 (recording ready)
        Intent push = new Intent(app, RecordingDetailActivity.class).putExtra(KsConstants.RECORDING_ID_KEY, 5001L);
        // The push carries only the recording id under RECORDING_ID_KEY, with no share code.
        RecordingDetailActivity detail = Robolectric.buildActivity(RecordingDetailActivity.class, push).setup().get();
        waitFor(() -> detail.findViewById(R.id.bottomArea).getVisibility() == View.VISIBLE);
        assertEquals("Luna de Papel - Los Ecos", ((TextView) detail.findViewById(R.id.songTitle)).getText().toString());
        // GONE for the sing control (shareButton) and the follow button, since ana owns the
        // recording.
        assertEquals(View.GONE, detail.findViewById(R.id.shareButton).getVisibility());
        assertEquals(View.GONE, detail.followButton.getVisibility());
    }

    @Test
    public void unknownSharedCodeIsToldAndClosed() {
        signInAs("marta@example.com", "marta123");
        Intent deepLink = new Intent(RuntimeEnvironment.getApplication(), RecordingDetailActivity.class).putExtra("recordingShareDeepLink", "NOSUCH");
        RecordingDetailActivity detail = Robolectric.buildActivity(RecordingDetailActivity.class, deepLink).setup().get();
        // Waits until the activity finishes, then checks the toast it left.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.msg_error_unavailable_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singingAVipSongAsAFreeUserOpensThePayment() {
        signInAs("ana@example.com", "ana12345");
        Intent deepLink = new Intent(RuntimeEnvironment.getApplication(), RecordingDetailActivity.class).putExtra("recordingShareDeepLink", "SOL505");
        RecordingDetailActivity detail = Robolectric.buildActivity(RecordingDetailActivity.class, deepLink).setup().get();
        // Also waits until the recording's song (id 102) is loaded into the model, so the sing tap
        // can check its VIP status.
        waitFor(() -> detail.findViewById(R.id.bottomArea).getVisibility() == View.VISIBLE && detail.model.getSongById(102).size() == 1);
        pause(700); // the screen drops taps within 600 ms of its making
        tap(detail.findViewById(R.id.shareButton));
        Intent pay = nextStarted();
        assertEquals(PaymentConnectionActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is told the song is VIP.
        assertEquals(true, pay.getBooleanExtra("is_vip", false));
    }
}
