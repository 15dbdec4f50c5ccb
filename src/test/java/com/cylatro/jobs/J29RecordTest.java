package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.media.AudioSystem;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.RecordingData;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.FollowDuetActivity;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.player.presentation.PreviewActivity;
import com.cylatro.presentation.player.NewPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioSystem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class J29RecordTest extends SingJobTest {

    private volatile boolean running = true;

    /** The device's clock runs on while the player waits for playback to move (the host's clock stands still). */
    @Before
    public void clockRuns() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3059, 0));
        Thread clock = new Thread(() -> {
            while (running) {
                SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2);
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    @After
    public void clockStops() {
        running = false;
    }

    /** Ana's solo camera take of song 101, its start tapped (the headphones dialog then shows). */
    private static NewPlayerActivity startSoloCameraTake() {
        signInAs("ana@example.com", "ana12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().putExtra("entity", song(101)).putExtra("where", "MusicBook")
                .putExtra("singModeValue", SingModeEnum.SINGLE);
        NewPlayerActivity screen = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup().get();
        TextView start = screen.findViewById(R.id.btnStart);
        waitFor(start::isEnabled);
        tap(start);
        return screen;
    }

    /** Solo with the camera: track and lyrics download, the lyrics follow the song, at its end the take goes to the preview, and back from publishing the player returns 2. */
    @Test
    public void aSoloTakeRunsToTheEndOfTheSongAndGoesToThePreview() {
        NewPlayerActivity screen = startSoloCameraTake();
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
        TextView lyric = screen.findViewById(R.id.highlightedLyric);
        waitFor(() -> lyric.getText().toString().equals("canto despacio tu nombre"));
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(101, preview.getIntExtra("Id", 0));
        assertTrue(new File(preview.getStringExtra("MergedVideo")).length() > 0);

        // Published from the preview (its result 2): the player returns 2 with the song, for the rating.
        shadowOf(screen).receiveResult(preview, 2, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals(101L, shadowOf(screen).getResultIntent().getLongExtra("songId", 0));
        assertEquals("Luna de Papel", shadowOf(screen).getResultIntent().getStringExtra("songName"));
    }

    /** Closing during a camera take offers the dialog; remake drops the take and the new one runs to the preview. */
    @Test
    public void remakeDropsTheTakeAndStartsOver() {
        NewPlayerActivity screen = startSoloCameraTake();
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
        waitFor(() -> screen.findViewById(R.id.playerFooter).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btnClose).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.remakeButton) != null);
        File takes = new File(screen.getFilesDir(), "recordFiles");
        assertEquals(1, takes.list().length);
        ShadowDialog.getLatestDialog().findViewById(R.id.remakeButton).performClick();
        assertEquals(0, takes.list().length);

        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("Video")).length() > 0);
    }

    /** Marta joins Bruno's duet: his video and the duet lyrics download, and after the take she is offered to follow him. */
    @Test
    public void aJoinedDuetTakeGoesToFollowingThePartner() {
        User marta = signInAs("marta@example.com", "marta123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Object[] duet = new Object[2];
        RecordsRepository.Companion.getInstance().getRecordingAndProfile(marta.getToken(), 5002L,
                new RecordsDataSource.GetRecordingAndProfileCallback() {
                    public void onSuccess(Recording recording, Profile profile, Profile duetProfile) {
                        duet[0] = recording;
                        duet[1] = profile;
                    }
                    public void onFailure() { }
                });
        waitFor(() -> duet[1] != null);
        Intent intent = new Intent().putExtra("entity", song(103)).putExtra("where", "MusicBook").putExtra("singModeValue", SingModeEnum.JOIN)
                .putExtra("duetRecording", (Recording) duet[0]).putExtra("duetProfile", (Profile) duet[1]).putExtra("partSelected", 2);
        NewPlayerActivity screen = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup().get();
        TextView start = screen.findViewById(R.id.btnStart);
        waitFor(start::isEnabled);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.duetTextureView).getVisibility());
        File partnerVideo = new File(screen.getFilesDir(), "playerFiles/video.mp4");
        assertEquals(new File("stubs/localbackend/media/clip.mp4").length(), partnerVideo.length());
        tap(start);
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();

        Intent follow = nextStarted();
        assertEquals(FollowDuetActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("10202", ((Profile) follow.getSerializableExtra("duetProfile")).getId());
        assertEquals(103L, follow.getLongExtra("id", 0));
        assertEquals(5002, RecordingData.getInstance().getDuetRecordingID());
        assertTrue(new File(RecordingData.getInstance().getVideo()).length() > 0);
    }

    /** The device's audio output, which the voice recorder takes its sample rate from (the host reports none). */
    @Implements(AudioSystem.class)
    public static class DeviceAudioSystem extends ShadowAudioSystem {
        @Implementation
        protected static int getPrimaryOutputSamplingRate() {
            return 48000;
        }
    }

    /** Voice only (camera off, MediaRecorder): closing pauses the take, closing again offers the dialog, quit returns 5. */
    @Test
    @Config(shadows = DeviceAudioSystem.class)
    public void quittingAPausedVoiceTakeReturnsPlayerReturned() {
        signInAs("ana@example.com", "ana12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().putExtra("entity", song(101)).putExtra("where", "MusicBook")
                .putExtra("singModeValue", SingModeEnum.SINGLE);
        NewPlayerActivity screen = Robolectric.buildActivity(NewPlayerActivity.class, intent).setup().get();
        TextView start = screen.findViewById(R.id.btnStart);
        waitFor(start::isEnabled);
        ((CompoundButton) screen.findViewById(R.id.videoButton)).setChecked(false);
        tap(start);
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
        waitFor(() -> shadowOf(recorder(screen)).getState() == ShadowMediaRecorder.STATE_RECORDING);

        tap(screen.findViewById(R.id.btnClose));
        assertEquals(null, recorder(screen));
        tap(screen.findViewById(R.id.btnClose));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.finishButton).getVisibility());
        dialog.findViewById(R.id.quitButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(NewPlayerActivity.PLAYER_RETURNED, shadowOf(screen).getResultCode());
    }

    private static MediaRecorder recorder(NewPlayerActivity screen) {
        return ReflectionHelpers.getField(screen, "audioRecorder");
    }
}
