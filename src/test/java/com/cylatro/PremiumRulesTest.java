/*
 * Checks premium behavior in Robolectric against the local backend that AppTest starts. Each test
 * first signs in, then drives MainViewModel, MainActivity, MyMessagingService or SplashActivity.
 * It then inspects LiveData values, the intents started or the stored preferences. The app context
 * is shared with an AppPreferences over it, which the tests use both to seed values and to read
 * back what the app stored. The last test also queries the backend directly with OkHttp to confirm
 * the server side changed.
 */
package com.cylatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.Manager;
import com.cylatro.musicbook.MainViewModel;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.SplashActivity;
import com.cylatro.services.MyMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import okhttp3.Response;

/** The premium rules around the purchase: the home banner's caps, pushes 203 and 205, a pending purchase resent. */
public class PremiumRulesTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    @Test
    public void afterAFreeUsersFailedTvTapTheBannerShowsOnThreeStartsFromSplashAndOnceFromProfile() {
        signIn("ana@example.com", "ana12345");
        // An empty code passed to tryToConnect is the failed TV attempt named in the test, and it
        // is made once before the counted starts.
        new MainViewModel(prefs).tryToConnect("");
        Bundle fromSplash = new Bundle();
        fromSplash.putBoolean(MainViewModel.COMES_FROM_SPLASH, true);
        // Four starts with COMES_FROM_SPLASH set, each on a fresh MainViewModel, are expected to
        // give {true, true, true, false}. The count of starts therefore has to live outside the
        // view model.
        boolean[] shown = new boolean[4];
        MainViewModel home = null;
        for (int start = 0; start < 4; start++) {
            home = new MainViewModel(prefs);
            home.start(fromSplash);
            home.updatePaymentBannerVisibility();
            shown[start] = Boolean.TRUE.equals(home.getShowPaymentBanner().getValue());
        }
        assertArrayEquals(new boolean[]{true, true, true, false}, shown);

        // The last view model then takes the path from the profile: showBannerForFreeUsers shows
        // the banner, and after ignorePaymentBanner a second call keeps it hidden.
        home.showBannerForFreeUsers();
        assertTrue(home.getShowPaymentBanner().getValue());
        home.ignorePaymentBanner();
        home.showBannerForFreeUsers();
        assertFalse(home.getShowPaymentBanner().getValue());
    }

    @Test
    public void tappingAPaymentPushOpensThePaymentScreenWithItsReferral() {
        signIn("ana@example.com", "ana12345");
        // setup moves the activity through create, start and resume, so any activities it starts
        // while handling the notification are queued on the application's shadow.
        Robolectric.buildActivity(MainActivity.class, fromNotification("203", "Oferta", "promo-julio")).setup();
        Intent next = null;
        // Every started intent is drained, and the last one aimed at PaymentConnectionActivity is
        // kept, with a null component counting as no match. If none matches, next stays null and
        // the first assert below throws.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (PaymentConnectionActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())) next = started;
        }
        assertEquals("PushNotification", next.getStringExtra("where"));
        assertEquals("promo-julio", next.getStringExtra("referral"));
        assertTrue(prefs.getValueBoolean("notification_clicked"));
    }

    @Test
    public void thePremiumPushMakesTheStoredUserPremium() {
        signIn("ana@example.com", "ana12345");
        // create() runs the service's onCreate, so onMessageReceived can be called directly
        // without Firebase delivering the message.
        MyMessagingService service = Robolectric.buildService(MyMessagingService.class).create().get();
        // Only the code key is set, to 205, and the string given to the builder is just the
        // message's destination.
        service.onMessageReceived(new RemoteMessage.Builder("cylatro@fcm.googleapis.com").addData(KsConstants.CODE_KEY, "205").build());
        assertTrue(prefs.getUser(app.getString(R.string.value_key_user)).getPremium());
    }

    @Test
    public void aPurchaseLeftUnsentIsPostedAtTheNextStartUntilTheBackendAnswers() throws Exception {
        signIn("ana@example.com", "ana12345");
        // Saves the five values of a purchase that was never confirmed; SplashActivity is expected
        // to post them and clear purchase_token once the backend answers.
        prefs.saveValue("purchase_token", "pt-left");
        prefs.saveValue("order_id", "GPA.7");
        prefs.saveValue("subscription_id", "cylatro.premium.monthly");
        prefs.saveValue("plan_id", "2");
        prefs.saveValue("user_token", "tok-ana-4b1d");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // waitFor runs the main looper so that the backend's reply is handled, and it fails after
        // 60 seconds if purchase_token is still stored.
        waitFor(() -> !prefs.hasValue("purchase_token"));
        // Queries method_check_premium with the saved user token, so premium true shows that the
        // backend recorded the purchase and not only that local state changed.
        Request check = new Request.Builder().url(Manager.getUrl(app.getString(R.string.method_check_premium)))
                .header("Authorization", "token tok-ana-4b1d").build();
        try (Response answer = LocalBackend.client().newCall(check).execute()) {
            assertTrue(new JSONObject(answer.body().string()).getJSONObject("data").getBoolean("premium"));
        }
    }

    /** The intent SplashActivity hands to home for a tapped notification. */
    private Intent fromNotification(String code, String title, String body) {
        Bundle data = new Bundle();
        // The code goes under both NR_message_code and notification_code, and the body is the
        // referral that the payment test expects back as promo-julio.
        data.putString("NR_message_code", code);
        data.putString("NR_message_title", title);
        data.putString("NR_message_body", body);
        data.putString("notification_code", code);
        return new Intent(app, MainActivity.class).putExtra(MainActivity.NOTIFICATION_DATA_KEY, data);
    }
}
