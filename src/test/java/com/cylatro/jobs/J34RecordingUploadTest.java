package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.entity.User;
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
        Intent work = new Intent(RuntimeEnvironment.getApplication(), RecordingService.class);
        work.putExtra("recordId", id);
        Uploads.runRecordingService(work);
        View banner = home.findViewById(R.id.recordingProcessNotification);
        TextView message = home.findViewById(R.id.processMessage);
        String publishing = home.getString(R.string.publishing_recording);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && message.getText().toString().equals(publishing));

        waitFor(() -> Uploads.runUploads() > 0);
        String done = home.getString(R.string.processing_success);
        waitFor(() -> message.getText().toString().startsWith(done));
        JSONObject recording = Uploads.get(ana, "record/" + id + "/info").getJSONObject("data");
        assertTrue(recording.getString("record_video").contains("/uploads/"));
        assertEquals(false, recording.optBoolean("is_processing", true));
    }
}
