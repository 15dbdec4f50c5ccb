/*
 * Robolectric test for SearchActivity, signed in as ana. Typing into the search field fills one
 * list with section headers and results. rowTexts reads the first non-empty text of each visible
 * row by a depth-first walk in firstText, and row scrolls a position into view before handing back
 * its view. The test checks the song's favourite menu, opens an artist, then switches to a hashtag
 * query and follows it through SearchDetailsActivity to the hashtag feed.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.presentation.activity.ArtistActivity;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.presentation.activity.SearchDetailsActivity;
import com.cylatro.feed.view.RecordingFeedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class J16SearchTest extends AppTest {

    /** The first text of each row the list shows. */
    static List<String> rowTexts(RecyclerView list) {
        // Covers only rows currently laid out as children, not every adapter item. An entry is
        // null when a row has no text.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(firstText(list.getChildAt(i)));
        return texts;
    }

    /** The row at an adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout, so the view holder is polled for until that position
        // is bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks children in order and returns the first non-empty text found. A TextView (or subclass)
     * passed in directly returns its text even when empty, while a group skips empty or null
     * children. Any other view yields null.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        return null;
    }

    @Test
    public void searchShowsSectionsOpensAnArtistAndTheHashtagDetails() {
        signIn("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        search.editText.setText("marta");
        // "marta" gives six rows: three section headers, each followed by one result.
        waitFor(() -> search.rcsearch.getAdapter() != null && search.rcsearch.getChildCount() == 6);
        assertEquals(List.of(app.getString(R.string.txt_song_s), "Camino Azul", app.getString(R.string.txt_artists), "Marta Rivas",
                app.getString(R.string.txt_people), "Marta Rivas"), rowTexts(search.rcsearch));

        search.rcsearch.getChildAt(1).findViewById(R.id.options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu offers "add to favourites", so Camino Azul is not yet among ana's favourites.
        assertEquals(app.getString(R.string.txt_add_favorites), menu.getMenu().findItem(R.id.action_like).getTitle().toString());

        // Row 3 is the Marta Rivas artist result, and the tap goes to its item view.
        search.rcsearch.getChildAt(3).findViewById(R.id.item).performClick();
        Intent artist = shadowOf(app).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("Artist", artist.getStringExtra("SearchType"));

        search.editText.setText("#cant");
        // Waiting for the hashtags header in row 0 also confirms the "marta" results were
        // replaced.
        waitFor(() -> app.getString(R.string.txt_hashtags).equals(rowTexts(search.rcsearch).get(0)));
        // Position 5 may lie off screen, so row scrolls to it first. Its tap opens the full
        // hashtag list.
        row(search.rcsearch, 5).findViewById(R.id.item).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchDetailsActivity.class.getName(), more.getComponent().getClassName());
        SearchDetailsActivity details = Robolectric.buildActivity(SearchDetailsActivity.class, more).setup().get();
        // The details list holds four hashtags, the first being #cantaconmigo.
        assertEquals(4, details.rcSearch.getAdapter().getItemCount());
        details.rcSearch.getChildAt(0).performClick();
        Intent feed = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordingFeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(2, feed.getIntExtra("feed_type", 0));
        assertEquals("#cantaconmigo", feed.getStringExtra("hashtag"));
    }
}
