package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

    /** A new solo recording: the share screen lists its targets and copies the link text with the recording's address. */
    @Test
    public void theNewRecordingsLinkIsCopied() {
        User ana = signInAs("ana@example.com", "ana12345");
        int[] recordId = new int[1];
        RecordsRepository repository = RecordsRepository.Companion.getInstance();
        repository.sendMetadata(ana.getToken(), 101, 1, -1, 0, -1.0, -1.0, new RecordsDataSource.SendMetadataCallback() {
            public void onSuccess(int id) { recordId[0] = id; }
            public void onParsingError(JSONException exception) { }
            public void onResponseError(ANError error) { }
        });
        waitFor(() -> recordId[0] != 0);
        Intent intent = new Intent().putExtra("userName", "Ana").putExtra("songName", "Luna de Papel").putExtra("artistName", "Los Ecos")
                .putExtra("recordId", recordId[0]).putExtra("hasVideo", false).putExtra("songId", 101);
        Activity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals("Created by Ana", ((TextView) screen.findViewById(R.id.textview_share_usermessage)).getText().toString());
        RecyclerView targets = screen.findViewById(R.id.recyclerview_share);
        assertEquals(5, targets.getAdapter().getItemCount());
        targets.scrollToPosition(3);
        waitFor(() -> targets.findViewHolderForAdapterPosition(3) != null);
        View copyLink = targets.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Copy link", ((TextView) copyLink.findViewById(R.id.name)).getText().toString());

        tap(copyLink);
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        String text = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.startsWith("Ana sang Luna de Papel by Los Ecos on Cylatro "));
        String shareUrl = Api.get("record/" + recordId[0] + "/info", ana.getToken()).optJSONObject("data").optString("share_url");
        assertTrue(text, !shareUrl.isEmpty() && text.endsWith(shareUrl));
    }
}
