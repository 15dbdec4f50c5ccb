/*
 * Checks the share screen for a freshly created solo recording. shareNewRecording signs in, asks
 * the records repository to create recording metadata, and waits for the callback to deliver a
 * record id. It then launches ShareActivity with the extras that screen reads. target scrolls the
 * share list and waits until the row at a position is bound, so tests can tap it. The first test
 * compares the copied link text with the backend's share_url for the same record. The second
 * checks that sharing to the com.whatsapp package fails with a toast until the package is
 * installed in the shadow package manager, and then goes through a chooser.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.cylatro.R;
import com.cylatro.entity.User;
import com.cylatro.presentation.activity.ShareActivity;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class J32ShareTest extends SingJobTest {

    /**
     * Set by shareNewRecording, which every test calls first, so each test sees the user it signed
     * in itself.
     */
    private User ana;
    /**
     * Holds the id the backend returned for this test's recording; the first test uses it to fetch
     * the recording's share_url.
     */
    private int recordId;

    /** Ana's new solo recording of Luna de Papel, as the publish chain creates it, and the share screen it opens. */
    private Activity shareNewRecording() {
        ana = signInAs("ana@example.com", "ana12345");
        // A one-slot array lets the anonymous callback hand the id out. A value of 0 means nothing
        // has arrived yet, so the wait below passes only after onSuccess stores a nonzero id. The
        // error callbacks leave the slot at 0.
        int[] id = new int[1];
        // Song 101 is the same id passed below as the songId extra, so the metadata and the share
        // screen refer to one song.
        RecordsRepository.Companion.getInstance().sendMetadata(ana.getToken(), 101, 1, -1, 0, -1.0, -1.0, new RecordsDataSource.SendMetadataCallback() {
            public void onSuccess(int recordId) { id[0] = recordId; }
            public void onParsingError(JSONException exception) { }
            public void onResponseError(ANError error) { }
        });
        waitFor(() -> id[0] != 0);
        recordId = id[0];
        // userName feeds both the "Created by" header and the opening of the share text; recordId
        // is the id just created, which the share link is expected to end with.
        Intent intent = new Intent().putExtra("userName", "Ana").putExtra("songName", "Luna de Papel").putExtra("artistName", "Los Ecos")
                .putExtra("recordId", recordId).putExtra("hasVideo", false).putExtra("songId", 101);
        // setup() takes the activity through create, start and resume, so its views and list exist
        // before the test reads them.
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * Scrolling first matters because a RecyclerView only creates holders for laid-out rows.
     * findViewHolderForAdapterPosition returns null for an off-screen position, hence the wait
     * before the final lookup.
     */
    private static View target(Activity screen, int position) {
        RecyclerView targets = screen.findViewById(R.id.recyclerview_share);
        targets.scrollToPosition(position);
        waitFor(() -> targets.findViewHolderForAdapterPosition(position) != null);
        return targets.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A new solo recording: the share screen lists its targets and copies the link text with the recording's address. */
    @Test
    public void theNewRecordingsLinkIsCopied() {
        Activity screen = shareNewRecording();
        assertEquals("Created by Ana", ((TextView) screen.findViewById(R.id.textview_share_usermessage)).getText().toString());
        // The list holds five targets. The copy-link target sits at position 3, and the WhatsApp
        // target used in the next test sits at position 0.
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.recyclerview_share)).getAdapter().getItemCount());
        View copyLink = target(screen, 3);
        assertEquals("Copy link", ((TextView) copyLink.findViewById(R.id.name)).getText().toString());

        tap(copyLink);
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        String text = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Passing text as the assertion message shows the actual clipboard content if the prefix
        // does not match.
        assertTrue(text, text.startsWith("Ana sang Luna de Papel by Los Ecos on Cylatro "));
        String shareUrl = Api.get("record/" + recordId + "/info", ana.getToken()).optJSONObject("data").optString("share_url");
        // The isEmpty check matters because endsWith("") is always true, so a missing share_url
        // would otherwise pass.
        assertTrue(text, !shareUrl.isEmpty() && text.endsWith(shareUrl));
    }

    /** WhatsApp missing is told; once installed it gets the share text. */
    @Test
    public void whatsAppGetsTheTextOnlyWhenInstalled() {
        Activity screen = shareNewRecording();
        View whatsApp = target(screen, 0);
        // With no com.whatsapp package installed, a tap gives only the error toast and starts no
        // activity.
        tap(whatsApp);
        assertEquals("Could not share to WhatsApp, try again", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        // Registering the package in the shadow package manager is enough for the same row's next
        // tap to succeed; the view is reused without rebinding.
        shadowOf(screen.getPackageManager()).installPackage(installed);
        tap(whatsApp);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent travels inside the chooser under EXTRA_INTENT, and its package pins
        // it to the messaging app.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ana sang Luna de Papel"));
    }
}
