package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.media.AudioSystem;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.helper.RecordingData;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.player.PlayerState;
import com.cylatro.presentation.activity.FollowDuetActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.player.presentation.PreviewActivity;
import com.cylatro.presentation.player.NewPlayerActivity;
import com.cylatro.presentation.player.NewPlayerViewModel;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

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

    /** The device's microphone: a voice take's file holds a 2 s tone from the recorder's start. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static long partLength;

        @Override
        @Implementation
        protected void start() {
            super.start();
            try {
                new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=" + getAudioSamplingRate(),
                        "-t", "2", "-ac", "1", "-c:a", "aac", "-f", "mp4", getOutputPath())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
                partLength = new File(getOutputPath()).length();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The device's media reader: a file's duration as ffprobe reads it. */
    @Implements(MediaMetadataRetriever.class)
    public static class MediaReader extends ShadowMediaMetadataRetriever {
        private String path;

        @Override
        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            path = uri.getPath();
        }

        @Override
        @Implementation
        protected String extractMetadata(int keyCode) {
            if (keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION) return null;
            String seconds = ffmpeg("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim();
            return String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
        }
    }

    /** What an ffmpeg tool prints. */
    static String ffmpeg(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MainActivity home;
    private Intent player;

    /** Ana's take of song 101 with the camera off (MediaRecorder), the player started from home, recording. */
    private NewPlayerActivity voiceTakeFromHome() {
        signInAs("ana@example.com", "ana12345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.startLrcPlayer(song(101), "MusicBook", null);
        player = nextStarted();
        NewPlayerActivity screen = Robolectric.buildActivity(NewPlayerActivity.class, player).setup().get();
        TextView start = screen.findViewById(R.id.btnStart);
        waitFor(start::isEnabled);
        ((CompoundButton) screen.findViewById(R.id.videoButton)).setChecked(false);
        tap(start);
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptButton).performClick();
        waitFor(() -> recording(screen));
        return screen;
    }

    /** Voice only: closing during the take offers the dialog, and quit returns 5 to home. */
    @Test
    @Config(shadows = DeviceAudioSystem.class)
    public void quittingAVoiceTakeReturnsPlayerReturnedToHome() {
        NewPlayerActivity screen = voiceTakeFromHome();
        tap(screen.findViewById(R.id.btnClose));
        assertEquals(null, recorder(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.finishButton).getVisibility());
        dialog.findViewById(R.id.quitButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(NewPlayerActivity.PLAYER_RETURNED, shadowOf(screen).getResultCode());
        shadowOf(home).receiveResult(player, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        pause(500); // home's own handling of the result runs on
    }

    /** Voice only: a take of over 30 s finished with the button goes to the preview as its voice file, which plays and is saved. */
    @Test
    @Config(shadows = {DeviceAudioSystem.class, Microphone.class})
    public void aFinishedVoiceTakeIsPlayedAndSavedByThePreview() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        NewPlayerActivity screen = voiceTakeFromHome();
        Intent preview = finishVoiceTake(screen);
        String voice = preview.getStringExtra("Voice");

        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(voice)) ? new ShadowMediaPlayer.MediaInfo(2000, 0) : null);
        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        TextureView surface = shown.findViewById(R.id.textureViewPlayer);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 480);
        waitFor(() -> shown.getPlayer().getState() == PlayerState.PLAYING);
        waitFor(shown.findViewById(R.id.save)::hasOnClickListeners);
        assertEquals(voice, RecordingData.getInstance().getVoice());

        // Left from the preview with its result OK, the player closes and does not start again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(screen).receiveResult(preview, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Lyrics that no server answers for are told, not waited for. */
    @Test
    public void lyricsThatCannotBeFetchedAreTold() {
        signInAs("ana@example.com", "ana12345");
        Song song = song(101);
        song.setLrc("http://127.0.0.1:9/lyrics.lrc");
        Robolectric.buildActivity(NewPlayerActivity.class, new Intent().putExtra("entity", song)
                .putExtra("where", "MusicBook").putExtra("singModeValue", SingModeEnum.SINGLE)).setup();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.msg_error_general).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Voice only: a take sung to the song's end is padded with silence to the track's length, into a file that decodes cleanly. */
    @Test
    @Config(shadows = {DeviceAudioSystem.class, Microphone.class, MediaReader.class})
    public void aVoiceTakeSungToTheEndIsPaddedToTheTrack() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        voiceTakeFromHome();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 61000);
        String voice = nextStarted().getStringExtra("Voice");
        assertEquals("", ffmpeg("ffmpeg", "-v", "error", "-i", voice, "-f", "null", "-"));
        assertEquals(3.0, Double.parseDouble(ffmpeg("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", voice).trim()), 0.3);
    }

    /** Voice only: a take paused and gone on with records again, and the preview gets both parts; one sung again reaches the preview too. */
    @Test
    @Config(shadows = {DeviceAudioSystem.class, Microphone.class})
    public void aVoiceTakePausedOrSungAgainStillFinishes() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        NewPlayerActivity screen = voiceTakeFromHome();
        tap(screen.findViewById(R.id.btnPlay));
        assertEquals(null, recorder(screen));
        tap(screen.findViewById(R.id.btnPlay));
        waitFor(() -> recording(screen));
        pause(2500); // the host reads no durations, so the take is cut to its last part's time on the clock
        assertTrue(new File(finishVoiceTake(screen).getStringExtra("Voice")).length() > Microphone.partLength);

        NewPlayerActivity again = voiceTakeFromHome();
        tap(again.findViewById(R.id.btnClose));
        ShadowDialog.getLatestDialog().findViewById(R.id.remakeButton).performClick();
        waitFor(() -> recording(again));
        finishVoiceTake(again);
    }

    /** Sung on past 30 s, Finish opens the preview with the take's voice file and no video. */
    private Intent finishVoiceTake(NewPlayerActivity screen) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 31000);
        View finish = screen.findViewById(R.id.btnFinish);
        waitFor(finish::isEnabled);
        tap(finish);
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(null, preview.getStringExtra("Video"));
        assertTrue(new File(preview.getStringExtra("Voice")).length() > 0);
        return preview;
    }

    /** A voice take whose track started in the same millisecond as the recording needs no trim: it is kept, not deleted. */
    @Test
    public void aVoiceTakeNeedingNoTrimIsKept() throws Exception {
        signInAs("ana@example.com", "ana12345");
        NewPlayerActivity screen = Robolectric.buildActivity(NewPlayerActivity.class, new Intent().putExtra("entity", song(101))
                .putExtra("where", "MusicBook").putExtra("singModeValue", SingModeEnum.SINGLE)).setup().get();
        waitFor(screen.findViewById(R.id.btnStart)::isEnabled);
        NewPlayerViewModel take = new ViewModelProvider(screen, screen.viewModelFactory).get(NewPlayerViewModel.class);
        take.startRecordingAt(1000);
        take.startTrackAt(1000);
        take.stopTrackAt(6000);
        take.stopRecordingAt(6000);
        File voice = new File(screen.getFilesDir(), "voice.m4a");
        Files.write(voice.toPath(), new byte[64]);
        assertEquals(64, take.trimRecording(voice, ".m4a").length());
    }

    private static MediaRecorder recorder(NewPlayerActivity screen) {
        return ReflectionHelpers.getField(screen, "audioRecorder");
    }

    private static boolean recording(NewPlayerActivity screen) {
        return recorder(screen) != null && shadowOf(recorder(screen)).getState() == ShadowMediaRecorder.STATE_RECORDING;
    }
}
