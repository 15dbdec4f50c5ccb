package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.SettingsActivity;
import com.cylatro.presentation.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class J24SettingsTest extends OwnProfile {

    private static SettingsActivity openSettings() {
        signIn("ana@example.com", "ana12345");
        OwnProfile.open().settingsButton.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
    }

    @Test
    public void settingsShowTheAccountOpenHelpTermsAndLogOut() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        SettingsActivity settings = openSettings();
        assertEquals("ana@example.com", ((TextView) settings.findViewById(R.id.tv_email_description)).getText().toString());
        assertEquals(app.getString(R.string.txt_free), ((TextView) settings.findViewById(R.id.account_type)).getText().toString());

        waitFor(() -> settings.contactNumber != null);
        settings.findViewById(R.id.whatsapp_button).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=+51900000001", shadowOf(app).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.termsLayout).performClick();
        assertEquals(app.getString(R.string.settings_terms_link), shadowOf(app).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.logout_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmationLayout).performClick();
        assertEquals(InitialActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(new AppPreferences(app).getUser(app.getString(R.string.value_key_user)));
    }

    @Test
    public void whatsappHelpWithoutWhatsappIsTold() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.whatsapp_button).performClick();
        assertEquals(settings.getString(R.string.txt_missing_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        // as InitialActivity opens the terms
        Intent terms = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://www.app.example/termsAndConditions").putExtra("title", "Terminos");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertEquals("Terminos", ((TextView) page.findViewById(R.id.textview_logintitle_title)).getText().toString());
        assertEquals("https://www.app.example/termsAndConditions", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
