/*
 * Covers the payment screen opened from the home banner and a purchase that ends with the user
 * marked premium. buyYearly waits until billing has labelled the plan buttons, then reports a paid
 * yearly purchase to the screen's onPurchasesUpdated listener. It returns once the stored
 * purchase_token preference is gone. The test then checks the plan labels, the locally stored
 * user's premium flag, and the backend's own premium check made straight through the local client.
 * It also checks the screen's switch to the now-premium view. J36 reuses buyYearly to pay before
 * reopening a VIP song.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.activity.PaymentConnectionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

/** J35: the payment screen from the home banner, its plans, a purchase posted to the backend. */
public class J35BuyPremiumTest extends AppTest {

    @Test
    public void plansShownAndAReportedPurchaseIsPostedUntilTheBackendMakesTheUserPremium() throws Exception {
        signIn("ana@example.com", "ana12345");
        Context app = RuntimeEnvironment.getApplication();
        // The where extra records which entry point opened the payment screen, here the home
        // banner.
        Intent intent = new Intent(app, PaymentConnectionActivity.class).putExtra("where", "BannerGetPremium");
        PaymentConnectionActivity screen = Robolectric.buildActivity(PaymentConnectionActivity.class, intent).setup().get();
        buyYearly(screen);
        assertEquals("Plan mensual", ((Button) screen.findViewById(R.id.btn_payment_month)).getText().toString());
        assertTrue(new AppPreferences(app).getUser(app.getString(R.string.value_key_user)).getPremium());
        // The URL comes from the method name in resources, and the request carries the same
        // token-style Authorization header the app sends for this user.
        Request check = new Request.Builder().url(Manager.getUrl(app.getString(R.string.method_check_premium)))
                .header("Authorization", "token tok-ana-4b1d").build();
        // try-with-resources closes the response, whose body is read once here.
        try (Response answer = LocalBackend.client().newCall(check).execute()) {
            assertTrue(new JSONObject(answer.body().string()).getJSONObject("data").getBoolean("premium"));
        }
        assertTrue(screen.findViewById(R.id.nowPremiumView).isShown());
        // The main container must be GONE, not merely covered, once the premium view is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.mainContainer).getVisibility());
    }

    /** Once the plans show, billing reports a paid yearly plan (set here, in the tests); returns when the app has posted it. */
    static void buyYearly(PaymentConnectionActivity screen) throws Exception {
        Button year = screen.findViewById(R.id.btn_payment_year);
        // Waiting for the yearly label keeps the purchase from being reported before the plans
        // have loaded.
        waitFor(() -> "Plan anual".equals(year.getText().toString()));
        // The purchase is built from the billing JSON and a signature string. It has the yearly
        // product id, purchase state 0 and is not yet acknowledged.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"cylatro.premium.yearly\","
                + "\"purchaseToken\":\"pt-1\",\"purchaseState\":0,\"acknowledged\":false}", "sig");
        // Calling the listener directly with an OK result stands in for the billing client
        // reporting the purchase.
        screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        AppPreferences prefs = new AppPreferences(screen);
        // Returns only once the app has removed purchase_token from its preferences.
        waitFor(() -> !prefs.hasValue("purchase_token"));
    }
}
