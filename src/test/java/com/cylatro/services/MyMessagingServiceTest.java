package com.cylatro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsItem;
import com.cylatro.jobs.Pushes;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushes as they arrive: what each code does before anything is tapped. */
public class MyMessagingServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A pay offer (203) arriving while home is open opens the payment screen with the offer's referral. */
    @Test
    public void aPayOfferOpensThePaymentScreenOverHome() {
        signIn("ana@example.com", "ana12345");
        Robolectric.buildActivity(MainActivity.class).setup();
        Pushes.deliver("Premium", "PROMO50", "code", "203");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PaymentConnectionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("PushNotification", next[0].getStringExtra("where"));
        assertEquals("PROMO50", next[0].getStringExtra(KsItem.KS_REFERRAL));
        assertEquals(1, Pushes.posted().size());
    }

    /** The purchase confirmation (205) makes the stored user premium; without a title nothing is shown. */
    @Test
    public void aPremiumPushWithoutTitleMakesTheUserPremiumAndShowsNothing() {
        signIn("ana@example.com", "ana12345");
        Pushes.deliver("", "", "code", "205");
        assertTrue(new AppPreferences(app).getUser(app.getString(R.string.value_key_user)).getPremium());
        assertEquals(0, Pushes.posted().size());
    }

    /** A message without a code is dropped. */
    @Test
    public void aMessageWithoutCodeShowsNothing() {
        signIn("ana@example.com", "ana12345");
        Pushes.deliver("Hola", "Sin codigo", "user_id", "10404");
        assertEquals(0, Pushes.posted().size());
    }

    /** The TV ending its session (0150) clears the stored session and tells the user. */
    @Test
    public void aSessionEndedPushClearsTheTvSession() {
        signIn("ana@example.com", "ana12345");
        AppPreferences preferences = new AppPreferences(app);
        preferences.saveValue("session_token", "tv-482913");
        preferences.saveValue("cant", "3");
        Pushes.deliver("TV", "Tu sesion termino", "code", "0150");
        assertEquals("", preferences.getValue("session_token"));
        assertEquals("0", preferences.getValue("cant"));
        assertEquals("Tu sesion termino", shadowOf(Pushes.posted().get(0)).getContentText().toString());
    }

    /** A new Firebase token is stored for the next sign-in. */
    @Test
    public void aNewTokenIsStored() {
        Pushes.service().onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", new AppPreferences(app).getToken());
    }
}
