/*
 * Drives the onboarding screen through its pages and its legal links. The pager must hold three
 * pages with the first banner text showing, and jumping to the last page must move the tab
 * indicator with it. Each of the two clickable spans in the terms text must start the web view
 * screen with its own address. The privacy intent is then replayed into a real WebViewActivity to
 * check that the screen's title and loaded page match.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class J02OnboardingTest extends AppTest {

    @Test
    public void pagesSwipeAndTermsAndPrivacyOpenInTheWebView() {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class)).setup().get();
        assertEquals(3, initial.viewPager.getAdapter().getItemCount());
        // The pager's page views are laid out after setup, so the description view may not exist
        // yet; the first match found by id is expected to belong to the first page.
        waitFor(() -> initial.findViewById(R.id.tvDescription) != null);
        assertEquals(initial.getString(R.string.initial_banner_1), ((TextView) initial.findViewById(R.id.tvDescription)).getText().toString());
        // Passing false skips the smooth scroll, so the page changes at once; the indicator
        // follows the pager, so its selection must reach index 2, the third of three tabs.
        initial.viewPager.setCurrentItem(2, false);
        assertEquals(3, initial.tlPagerIndicator.getTabCount());
        waitFor(() -> initial.tlPagerIndicator.getSelectedTabPosition() == 2);

        // The spans are used in the order getSpans returns them; the test relies on index 0 being
        // the terms link and index 1 the privacy link.
        ClickableSpan[] links = ((Spanned) initial.tvTerms.getText()).getSpans(0, initial.tvTerms.length(), ClickableSpan.class);
        links[0].onClick(initial.tvTerms);
        Intent terms = shadowOf(initial).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://www.app.example/termsAndConditions", terms.getStringExtra(WebViewActivity.URL_EXTRA));
        links[1].onClick(initial.tvTerms);
        Intent privacy = shadowOf(initial).getNextStartedActivity();
        assertEquals("https://app.example/privacyPolicy", privacy.getStringExtra(WebViewActivity.URL_EXTRA));

        // The captured intent is reused unchanged, so the web view screen gets exactly the extra
        // the link put in it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals(initial.getString(R.string.privacy_policy_label), ((TextView) page.findViewById(R.id.textview_logintitle_title)).getText().toString());
        assertEquals("https://app.example/privacyPolicy", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
