/*
 * Follows a recording's upload through its notification actions. A recording is created on the
 * backend, and RecordingService's work queues one android-job upload. Sending the error
 * notification's second action queues a second job. Sending the cancelled notification's first
 * action deletes the local video and the backend recording, whose info request then answers 404.
 */
package com.cylatro.util;

import android.app.Application;
import android.content.Intent;

import com.cylatro.AppTest;
import com.cylatro.entity.User;
import com.cylatro.services.RecordingService;
import com.cylatro.services.Uploads;
import com.evernote.android.job.JobManager;

import net.gotev.uploadservice.data.UploadNotificationConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class UploadActionReceiverTest extends AppTest {

    @Test
    public void theUploadNotificationRetriesTheUploadAndDeletesTheRecording() throws Exception {
        User ana = signIn("ana@example.com", "ana12345");
        int id = Uploads.newRecording(ana);
        File video = new File(Uploads.recorded(id).video);
        Application app = RuntimeEnvironment.getApplication();
        Uploads.runRecordingService(new Intent(app, RecordingService.class).putExtra("recordId", id));
        // Exactly one job here, so the count of two below proves the retry added one.
        waitFor(() -> JobManager.instance().getAllJobRequests().size() == 1);

        UploadNotificationConfig notification = KsUploadNotificationConfig.INSTANCE.uploadNotificationFactory(app, String.valueOf(id));
        notification.getError().getActions().get(1).getIntent().send();
        waitFor(() -> JobManager.instance().getAllJobRequests().size() == 2);

        notification.getCancelled().getActions().get(0).getIntent().send();
        waitFor(() -> !video.exists());
        waitFor(() -> Uploads.get(ana, "record/" + id + "/info").optInt("http") == 404);
    }
}
