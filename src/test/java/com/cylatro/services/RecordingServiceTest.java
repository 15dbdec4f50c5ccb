/*
 * Runs RecordingService for a recording whose video path is empty, then checks that no upload job
 * was queued and that RecordingData was reset to no recording.
 */
package com.cylatro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylatro.AppTest;
import com.cylatro.helper.RecordingData;
import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class RecordingServiceTest extends AppTest {

    /** A recording with neither a video nor a voice file is not queued for upload. */
    @Test
    public void withoutAVideoNothingIsUploaded() throws Exception {
        signIn("ana@example.com", "ana12345");
        Uploads.recorded(5001).video = "";
        Uploads.runRecordingService(new Intent(RuntimeEnvironment.getApplication(), RecordingService.class).putExtra("recordId", 5001));
        // Two seconds of main-looper time plus a short real sleep give the service's main-thread
        // and background steps time to queue a job before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        assertEquals(0, RecordingData.getInstance().recordId);
        assertNull(RecordingData.getInstance().video);
    }
}
