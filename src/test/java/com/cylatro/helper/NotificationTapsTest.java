/*
 * Delivers push notifications through Pushes, taps them and checks which activity each tap starts.
 * Clearing KSApplication.currentActivity or emptying the process list changes the route. A tap
 * either opens its target directly or passes through SplashActivity and MainActivity, each set up
 * with the intent just captured before the next one is read. The last test reads the
 * notification's content intent instead of tapping. started is the one helper all the tap tests
 * share.
 */
package com.cylatro.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylatro.AppTest;
import com.cylatro.KSApplication;
import com.cylatro.entity.Song;
import com.cylatro.jobs.Pushes;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.player.NewPlayerActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.activity.RecordingDetailActivity;
import com.cylatro.presentation.activity.SplashActivity;
import com.cylatro.services.MyMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Taps on push notifications: the screen each one asks for, with the app open or closed. */
public class NotificationTapsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric removes each intent from the shadow's queue as it returns it, so successive
     * calls yield started activities in start order.
     */
    private Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A profile push tapped over an open screen opens the profile on top of it. */
    @Test
    public void aProfileTapOverAnOpenScreenOpensTheProfile() throws Exception {
        signIn("ana@example.com", "ana12345");
        // Setting up MainActivity gives the tap an open screen to start the profile over.
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the title and message, the arguments come as key-value pairs: code 1001 with
        // user_id 10404.
        Pushes.deliver("Marta", "Marta te sigue", "code", "1001", "user_id", "10404");
        Pushes.tap(Pushes.posted().get(0));
        Intent profile = started();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10404", profile.getStringExtra(ProfileActivity.Arguments.USER_ID_KEY));
    }

    /** With no screen open, the profile tap starts the app, which goes on to the profile. */
    @Test
    public void aProfileTapWithTheAppClosedGoesThroughTheSplashToTheProfile() throws Exception {
        signIn("ana@example.com", "ana12345");
        // With currentActivity cleared, the same profile tap starts SplashActivity instead of the
        // profile.
        KSApplication.currentActivity = null;
        Pushes.deliver("Marta", "Marta te sigue", "code", "1001", "user_id", "10404");
        Pushes.tap(Pushes.posted().get(0));
        Intent splash = started();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Each hop is set up with the intent just captured, so the notification's data travels
        // from splash to home to profile.
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent profile = started();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10404", profile.getStringExtra(ProfileActivity.Arguments.USER_ID_KEY));
    }

    /** A sing-solo tap with home closed opens home, which opens the player on the song. */
    @Test
    public void aSingSoloTapWithHomeClosedOpensThePlayerOnTheSong() throws Exception {
        signIn("ana@example.com", "ana12345");
        // The three permissions are granted before the tap, since this route ends at the player
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no current activity, this tap goes straight to MainActivity rather than through the
        // splash.
        KSApplication.currentActivity = null;
        Pushes.deliver("Luna", "Canta Luna hoy", "code", "1003", "songID", "101");
        Pushes.tap(Pushes.posted().get(0));
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The song id travels as a string inside a bundle under NOTIFICATION_DATA_KEY, read with
        // SONG_ID_KEY.
        assertEquals("101", home.getBundleExtra(MainActivity.NOTIFICATION_DATA_KEY).getString(SingNotificationHandler.SONG_ID_KEY));

        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent player = started();
        assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets a serialized Song under the flag_entity string key, whose id 101 comes
        // from the pushed "101".
        assertEquals(101L, (long) ((Song) player.getSerializableExtra(app.getString(com.cylatro.R.string.flag_entity))).getId());
    }

    /** A pay-offer push the system showed, tapped: the splash hands it to home, which opens the payment screen. */
    @Test
    public void aPayOfferTappedFromTheBarOpensThePaymentScreen() {
        signIn("ana@example.com", "ana12345");
        // Builds the intent a system-shown notification hands to SplashActivity, with code 203 and
        // the message "PROMO50" as plain extras.
        Intent tap = new Intent(app, SplashActivity.class).putExtra("code", "203")
                .putExtra("title", "Premium").putExtra("message", "PROMO50");
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent home = started();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent payment = started();
        assertEquals(PaymentConnectionActivity.class.getName(), payment.getComponent().getClassName());
        // The payment screen is told it came from a push, and the push message becomes its
        // referral value.
        assertEquals("PushNotification", payment.getStringExtra("where"));
        assertEquals("PROMO50", payment.getStringExtra(KsItem.KS_REFERRAL));
    }

    /** Any other push (here a failed upload, 1020) tapped while the app is in the background starts the app. */
    @Test
    public void anOtherPushTappedInTheBackgroundStartsTheApp() throws Exception {
        signIn("ana@example.com", "ana12345");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty list of running processes is how this test puts the app in the background
        // before the tap.
        shadowOf(manager).setProcesses(Collections.emptyList());
        Pushes.deliver("Tu grabacion", "No se pudo subir", "code", "1020", "record_id", "5001");
        Pushes.tap(Pushes.posted().get(0));
        assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A recording-ready push opens the recording's detail. */
    @Test
    public void aRecordingReadyTapOpensTheRecording() throws Exception {
        signIn("ana@example.com", "ana12345");
        Pushes.deliver("Listo", "Tu grabacion ya esta publicada", "code", "1021", "record_id", "5001");
        // Instead of tapping, this reads every intent saved in the notification's PendingIntent,
        // and the last of them is the screen that ends up on top.
        Intent[] opened = shadowOf(Pushes.posted().get(0).contentIntent).getSavedIntents();
        Intent detail = opened[opened.length - 1];
        assertEquals(RecordingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The record_id string "5001" arrives as a long, and the default 0 would show that the
        // extra was missing.
        assertEquals(5001L, detail.getLongExtra(KsConstants.RECORDING_ID_KEY, 0));
        assertEquals(MyMessagingService.class.getSimpleName(), detail.getStringExtra("isPlayer"));
    }
}
