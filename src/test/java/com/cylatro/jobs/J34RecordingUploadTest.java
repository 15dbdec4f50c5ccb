/*
 * Runs a recording through upload and processing and watches the home screen report it. Each pass
 * creates a recording for the user, marks it recorded, and runs RecordingService with the record
 * id. It then waits for the home banner to show the publishing text and runs pending uploads until
 * at least one goes. Next it waits for the success text and checks the backend's info for the
 * record: the video path points into uploads and names the record id, and processing has ended.
 * The second pass does the same for a take that has only a voice file.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.entity.User;
import com.cylatro.helper.RecordingData;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.services.RecordingService;
import com.cylatro.services.Uploads;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class J34RecordingUploadTest extends AppTest {

    @Test
    public void theRecordingIsUploadedProcessedAndHomeSaysItIsDone() throws Exception {
        User ana = signIn("ana@example.com", "ana12345");
        int id = Uploads.newRecording(ana);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uploads.recorded(id);
        uploadAndProcess(home, ana, id);

        // A take with the camera off uploads its voice file the same way.
        int voiceId = Uploads.newRecording(ana);
        RecordingData voiceTake = Uploads.recorded(voiceId);
        // The recorded file moves from the video field to the voice field and video is cleared, so
        // this take has only a voice file.
        voiceTake.voice = voiceTake.video;
        voiceTake.video = null;
        uploadAndProcess(home, ana, voiceId);
    }

    private static void uploadAndProcess(MainActivity home, User ana, int id) throws Exception {
        Intent work = new Intent(RuntimeEnvironment.getApplication(), RecordingService.class);
        work.putExtra("recordId", id);
        // The recordId extra tells the service which recording to publish.
        Uploads.runRecordingService(work);
        View banner = home.findViewById(R.id.recordingProcessNotification);
        TextView message = home.findViewById(R.id.processMessage);
        String publishing = home.getString(R.string.publishing_recording);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && message.getText().toString().equals(publishing));

        // runUploads returns how many uploads it ran, so the loop repeats until the service has
        // queued at least one.
        waitFor(() -> Uploads.runUploads() > 0);
        String done = home.getString(R.string.processing_success);
        // startsWith is used because the success message may carry more text after the resource
        // string.
        waitFor(() -> message.getText().toString().startsWith(done));
        JSONObject recording = Uploads.get(ana, "record/" + id + "/info").getJSONObject("data");
        assertTrue(recording.getString("record_video").contains("/uploads/"));
        assertTrue(recording.getString("record_video").contains("records_prod_" + id));
        // optBoolean defaults to true here, so a response without is_processing fails instead of
        // passing.
        assertEquals(false, recording.optBoolean("is_processing", true));
    }
}
