/*
 * Runs a recording upload that fails and then retries it from home's banner. RecordingService
 * queues the recording, and deleting its video makes the upload fail, so the banner's message
 * offers a retry. After the file is restored, clicking the message's link hides the banner, and
 * the next upload run ends with the success message.
 */
package com.cylatro.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.entity.User;
import com.cylatro.presentation.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class KsCloudinaryServiceTest extends AppTest {

    @Test
    public void aFailedUploadIsOfferedForRetryAndTheRetryGoesThrough() throws Exception {
        User ana = signIn("ana@example.com", "ana12345");
        int id = Uploads.newRecording(ana);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        File video = new File(Uploads.recorded(id).video);
        Uploads.runRecordingService(new Intent(home, RecordingService.class).putExtra("recordId", id));
        View banner = home.findViewById(R.id.recordingProcessNotification);
        TextView message = home.findViewById(R.id.processMessage);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);

        // The video bytes are kept in memory and the file is deleted, so the upload has nothing to
        // send. They are written back before the retry.
        byte[] media = Files.readAllBytes(video.toPath());
        video.delete();
        // The test polls runUploads until it reports at least one job run.
        waitFor(() -> Uploads.runUploads() > 0);
        String retry = home.getString(R.string.processing_retry);
        waitFor(() -> message.getText().toString().startsWith(retry));

        Files.write(video.toPath(), media);
        Spanned text = (Spanned) message.getText();
        // The retry is a ClickableSpan in the message text. It is clicked directly, because a tap
        // on the TextView does not go through its spans.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(message);
        assertEquals(View.GONE, banner.getVisibility());
        waitFor(() -> Uploads.runUploads() > 0);
        String done = home.getString(R.string.processing_success);
        waitFor(() -> message.getText().toString().startsWith(done));
    }
}
