/*
 * Follows the terms link from InitialActivity into WebViewActivity. The link is a ClickableSpan
 * inside tvTerms, and its click starts an intent. That intent builds the web screen, whose title,
 * loaded URL and back button are then checked.
 */
package com.cylatro.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The terms page as onboarding opens it: its label as the title, its address in the web view, back closes it. */
public class WebViewActivityTest extends AppTest {

    @Test
    public void termsFromOnboardingShowTheirPageAndBackClosesIt() {
        InitialActivity onboarding = Robolectric.buildActivity(InitialActivity.class).setup().get();
        Spanned text = (Spanned) onboarding.tvTerms.getText();
        // The span is clicked directly, because a performClick on the TextView does not go through
        // its spans. The first ClickableSpan in the text is taken to be the terms link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(onboarding.tvTerms);
        Intent open = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        // The screen is built from the very intent onboarding started, so the checks below see
        // exactly what onboarding passed.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals(onboarding.getString(R.string.terms_conditions_label), ((TextView) page.findViewById(R.id.textview_logintitle_title)).getText().toString());
        assertEquals("https://www.app.example/termsAndConditions", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.imageview_logintitle_back).performClick();
        assertTrue(page.isFinishing());
    }
}
