package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.dialog.ShareDialog;
import com.cylatro.presentation.fragment.FeedFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class J12ShareTest extends HomeTest {

    private static int shares(long id) {
        try {
            return backendGet("record/" + id + "/info", "tok-ana-4b1d").getJSONObject("data").getInt("shares");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A feed row's share button opens the share sheet. Copy link and More share the recording's link and are
     * counted; WhatsApp, not installed, is only told; Download hands the video to the download manager.
     */
    @Test
    public void shareSheetSharesCountsAndDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = openHome("ana@example.com", "ana12345");
        FeedFragment feed = selectTab(main, R.id.nav_community, FeedFragment.class);
        waitFor(() -> feed.adapter != null && feed.recordingList.findViewHolderForAdapterPosition(0) != null);
        View row = feed.recordingList.findViewHolderForAdapterPosition(0).itemView;
        Recording recording = feed.adapter.getItemRecording(0);
        int shares = shares(recording.getId());
        TextView shareNumber = row.findViewById(R.id.shareNumber);
        assertEquals(String.valueOf(shares), shareNumber.getText().toString());

        pause(1000);
        row.findViewById(R.id.shareLayout).performClick();
        ShareDialog[] sheet = new ShareDialog[1];
        waitFor(() -> (sheet[0] = (ShareDialog) feed.getChildFragmentManager().findFragmentByTag("Share Dialog")) != null
                && sheet[0].getView() != null && ((RecyclerView) sheet[0].getView().findViewById(R.id.rv_list)).getChildCount() == 6);
        RecyclerView items = sheet[0].getView().findViewById(R.id.rv_list);

        // Copy link: the text with the recording's link goes to the clipboard, and the share is counted.
        items.getChildAt(3).performClick();
        waitFor(() -> shares(recording.getId()) == shares + 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(recording.getShareUrl()));
        assertEquals(app.getString(R.string.share_link_copied), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(shares + 1), shareNumber.getText().toString());

        // WhatsApp is not installed: the user is told, nothing is counted.
        items.getChildAt(0).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("WhatsApp"));

        // More: the system chooser gets the text; counted.
        items.getChildAt(4).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(recording.getShareUrl()));
        waitFor(() -> shares(recording.getId()) == shares + 2);

        // Download: the finished recording is fetched and its video handed to the download manager; not a share.
        items.getChildAt(5).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(recording.getVideoUrl(), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals(app.getString(R.string.txt_downloading), ShadowToast.getTextOfLatestToast());
        assertEquals(shares + 2, shares(recording.getId()));
    }
}
