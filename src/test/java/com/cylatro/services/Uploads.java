package com.cylatro.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cylatro.entity.User;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.RecordingData;

/**
 * What the Android host does and Robolectric doesn't: run RecordingService's queued work and the
 * upload jobs Cloudinary schedules with android-job; plus a recording made on the backend as the
 * publish screens make it (POST record) and the recording data the player leaves.
 */
public final class Uploads {

    private Uploads() {
    }

    /** POST record for song 101 as the user; returns the new recording's id. */
    public static int newRecording(User user) throws Exception {
        Request post = new Request.Builder().url("https://api.example/v1/record")
                .header("Authorization", "token " + user.getToken())
                .post(new FormBody.Builder().add("song_id", "101").add("type_record", "1").build()).build();
        try (Response r = LocalBackend.client().newCall(post).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data").getInt("id");
        }
    }

    /** GET a backend path as the user: the JSON answer, with its HTTP code under "http". */
    public static JSONObject get(User user, String path) {
        Request get = new Request.Builder().url("https://api.example/v1/" + path)
                .header("Authorization", "token " + user.getToken()).build();
        try (Response r = LocalBackend.client().newCall(get).execute()) {
            return new JSONObject(r.body().string()).put("http", r.code());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The recording data the player leaves for RecordingService, with a recorded video file. */
    public static RecordingData recorded(int recordId) throws Exception {
        File video = File.createTempFile("recording", ".mp4");
        Files.write(video.toPath(), new byte[2048]);
        RecordingData data = RecordingData.getInstance();
        data.recordId = recordId;
        data.songId = 101;
        data.songName = "Luna";
        data.track = "";
        data.video = video.getPath();
        data.totalDuration = 30;
        return data;
    }

    /** Runs the work RecordingService.enqueueWork queued with this intent. */
    public static void runRecordingService(Intent intent) {
        Robolectric.buildService(RecordingService.class).create().get().onHandleWork(intent);
    }

    /**
     * Runs every job android-job holds (Cloudinary's uploads), then the Cloudinary listener service
     * for each start Cloudinary asked for; returns how many jobs ran.
     */
    public static int runUploads() {
        int ran = 0;
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {
            JobProxy.Common common = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId());
            JobRequest pending = common.getPendingRequest(true, true);
            if (pending != null) {
                common.executeJobRequest(pending, null);
                ran++;
            }
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (started.getComponent() != null && started.getComponent().getClassName().equals(KsCloudinaryService.class.getName()))
                Robolectric.buildService(KsCloudinaryService.class, started).create().startCommand(0, 1).destroy();
        return ran;
    }
}
