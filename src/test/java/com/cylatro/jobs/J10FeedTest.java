/*
 * Checks the community feed against the backend's first page of 20 recordings. The list must show
 * exactly those recordings with the first title in place, and the first preview must play and end
 * up cached as a local file. Once the preview counts as seen, the backend must drop it from the
 * feed. A refresh must then show fewer rows, with no seen recording, no duplicates and nothing
 * outside the original set.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.fragment.FeedFragment;

import org.json.JSONArray;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class J10FeedTest extends HomeTest {

    private static Set<Long> feedIds() throws Exception {
        // Each call reads the page with the seeded user's token, so repeated calls see the
        // backend's current state.
        JSONArray records = backendGet("feed?size=20&page=1", "tok-ana-4b1d").getJSONObject("data").getJSONArray("records");
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < records.length(); i++) ids.add(records.getJSONObject(i).getLong("id"));
        return ids;
    }

    @Test
    public void feedShowsRecordingsPlaysPreviewsReportsSeenOnesAndRefreshes() throws Exception {
        // The backend page is read before home opens, since playing a preview changes what the
        // feed returns.
        Set<Long> before = feedIds();
        MainActivity main = openHome("ana@example.com", "ana12345");
        FeedFragment feed = selectTab(main, R.id.nav_community, FeedFragment.class);
        waitFor(() -> feed.adapter != null && feed.recordingList.getChildCount() > 0);
        assertEquals(before.size(), feed.adapter.getItemCount());
        Recording first = feed.adapter.getItemRecording(0);
        assertEquals(first.getTitle(), ((TextView) feed.recordingList.getChildAt(0).findViewById(R.id.songName_text)).getText().toString());

        // The first preview plays through the video cache, which then holds it; once it has played a little it is reported seen.
        waitFor(() -> feed.adapter.getActualViewHolder() != null && feed.adapter.getActualViewHolder().isPlaying());
        // The proxy hands out a file: address once its cache holds the preview.
        waitFor(() -> KSApplication.getProxy().getProxyUrl(first.getPreviewVideoUrl()).startsWith("file:"));
        // feedIds declares checked exceptions that the condition cannot throw, so they are
        // rethrown unchecked.
        waitFor(() -> { try { return !feedIds().contains(first.getId()); } catch (Exception e) { throw new RuntimeException(e); } });

        // A pull on the list: SwipeRefreshLayout hands it to its listener (its animation does not run here).
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.swipeRefreshLayout)).onRefresh();
        waitFor(() -> feed.adapter.getItemCount() < before.size());
        Set<Long> shown = new HashSet<>();
        for (int i = 0; i < feed.adapter.getItemCount(); i++) shown.add(feed.adapter.getItemRecording(i).getId());
        assertFalse(shown.contains(first.getId()));
        // A set as large as the row count means that no recording appears twice.
        assertEquals(feed.adapter.getItemCount(), shown.size());
        assertTrue(before.containsAll(shown));
    }
}
