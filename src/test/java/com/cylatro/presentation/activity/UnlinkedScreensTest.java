/*
 * Starts TvActivityWebView and AppVersionActivity directly by intent and checks what each does
 * when it is created. The TV screen loads the projection page with JavaScript enabled. The update
 * screen shows a confirmation dialog, and confirming it opens the app's market listing and
 * finishes the screen.
 */
package com.cylatro.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The two screens nothing in the app starts, opened by their own intents. */
public class UnlinkedScreensTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theTvWebViewOpensTheProjectionPageWithScripts() {
        TvActivityWebView screen = Robolectric.buildActivity(TvActivityWebView.class, new Intent(app, TvActivityWebView.class)).setup().get();
        WebView page = screen.findViewById(R.id.wb_karaoke_bar);
        // getLastLoadedUrl is the shadow's record of the last loadUrl call, so the check needs no
        // network.
        assertEquals("http://projection.example/", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void theUpdateScreenSendsToTheStoreListingAndCloses() {
        AppVersionActivity screen = Robolectric.buildActivity(AppVersionActivity.class, new Intent(app, AppVersionActivity.class)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.txt_update), ((TextView) dialog.findViewById(R.id.confirmationTextView)).getText().toString());
        // confirmationLayout is the dialog's confirm area. Its click has already started the store
        // intent when the next line reads it.
        dialog.findViewById(R.id.confirmationLayout).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The market URI is built from the running package name, so the expected value follows
        // whichever package is under test.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(screen.isFinishing());
    }
}
