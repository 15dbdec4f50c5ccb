/*
 * Drives the recording pipeline for an id the local backend holds no recording for. The test signs
 * in, opens home, leaves the player's recording data, runs RecordingService's queued work and then
 * the upload jobs, and waits until home's process message turns to the retry text. It then checks
 * the first posted notification: its text, and the bundle its tap would hand MainActivity, with
 * code "1020" and the record id.
 */
package com.cylatro.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.presentation.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecordingUploadBrokerTest extends AppTest {

    /** The backend's first processing failure is offered as a retry, on home and as a notification. */
    @Test
    public void aFirstProcessingFailureIsOfferedAsARetry() throws Exception {
        signIn("ana@example.com", "ana12345");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int unknownToTheBackend = 987654;
        Uploads.recorded(unknownToTheBackend);
        Uploads.runRecordingService(new Intent(home, RecordingService.class).putExtra("recordId", unknownToTheBackend));
        // runUploads returns how many jobs it executed, so this polls until the service's upload
        // job has been queued and run.
        waitFor(() -> Uploads.runUploads() > 0);

        TextView message = home.findViewById(R.id.processMessage);
        String retry = home.getString(R.string.processing_retry);
        waitFor(() -> message.getText().toString().startsWith(retry));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.processing_retry_2), shadowOf(posted).getContentText().toString());
        Bundle tap = shadowOf(posted.contentIntent).getSavedIntent().getBundleExtra(MainActivity.NOTIFICATION_DATA_KEY);
        assertEquals("1020", tap.getString(MainActivity.NOTIFICATION_CODE_KEY));
        assertEquals(String.valueOf(unknownToTheBackend), tap.getString("record_id"));
    }
}
