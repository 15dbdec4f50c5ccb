/*
 * Opens settings from the account tab's settings button and checks the account details shown, the
 * links opened by the help, terms and FAQ rows, and log-out. openSettings builds the home
 * activity, selects the account tab and captures the resumed ProfileFragment during the wait, then
 * taps its settings button and builds the started SettingsActivity. Before opening settings the
 * test registers a messaging app package and stores a country, and after log-out it checks that
 * the user and logged-in flag are gone while the country stays.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.InitialActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.SettingsActivity;
import com.cylatro.presentation.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class J24SettingsTest extends SingJobTest {

    /** Settings as the own profile's settings button (home, account tab) opens it. */
    static SettingsActivity openSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.bnMenuBottom.setSelectedItemId(R.id.nav_account);
        // One-element array so the lambda can store the fragment it finds; peek records each
        // match, and a count above zero ends the wait.
        ProfileFragment[] profile = new ProfileFragment[1];
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProfileFragment && f.isResumed()).peek(f -> profile[0] = (ProfileFragment) f).count() > 0);
        tap(profile[0].settingsButton);
        Intent open = nextStarted();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
    }

    @Test
    public void settingsShowTheAccountOfferHelpTermsAndFaqAndLogOutToOnboarding() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers this package with the test package manager before settings opens, so it is
        // present when the help button is tapped.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        signInAs("ana@example.com", "ana12345");
        AppPreferences preferences = new AppPreferences(app);
        preferences.saveValue("country", "PE"); // as the splash stores it
        SettingsActivity settings = openSettings();
        assertEquals("ana@example.com", ((TextView) settings.findViewById(R.id.tv_email_description)).getText().toString());
        assertEquals("Free", ((TextView) settings.findViewById(R.id.account_type)).getText().toString());

        // contactNumber is filled after the screen opens, so the help button is tapped only once
        // it is set.
        waitFor(() -> settings.contactNumber != null);
        tap(settings.findViewById(R.id.whatsapp_button));
        // The help button opens a send URL that carries the contact number as the phone parameter.
        assertEquals("https://api.whatsapp.com/send?phone=+51900000001", nextStarted().getDataString());
        tap(settings.findViewById(R.id.termsLayout));
        assertEquals(settings.getString(R.string.settings_terms_link), nextStarted().getDataString());
        tap(settings.findViewById(R.id.faqLayout));
        assertEquals(settings.getString(R.string.web_faq), nextStarted().getDataString());

        tap(settings.findViewById(R.id.logout_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmationLayout).performClick();
        Intent initial = nextStarted();
        assertEquals(InitialActivity.class.getName(), initial.getComponent().getClassName());
        // Masks the flags so only the CLEAR_TASK bit is compared; other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, initial.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Log-out removes the stored user and the logged-in flag but keeps the country stored
        // earlier.
        assertNull(preferences.getUser(app.getString(R.string.value_key_user)));
        assertFalse(preferences.getValueBoolean("is_logged_in"));
        assertEquals("PE", preferences.getValue("country"));
    }
}
