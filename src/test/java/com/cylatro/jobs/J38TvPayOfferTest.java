/*
 * Follows a free user's TV button in home to the pay offer screen. The offer must show four slider
 * pages. Its pay button must start the payment screen with from_connect set and where "ClickTv".
 * Its enter-code prompt, a clickable span inside the text, must start ConnectActivity. The offer
 * stays open when that activity returns RESULT_CANCELED and finishes when it returns RESULT_OK.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.cylatro.R;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.tvconnect.ConnectActivity;
import com.cylatro.tvconnect.ConnectPayOfferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J38: a free user's TV button in home opens the pay offer; its free trial and "enter the code" lead on. */
public class J38TvPayOfferTest extends SingJobTest {

    @Test
    public void theTvButtonOfAFreeUserOpensTheOfferWhichLeadsToPaymentOrTheCode() {
        signInAs("ana@example.com", "ana12345");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home.findViewById(R.id.connect_button));
        Intent offerIntent = nextStarted();
        assertEquals(ConnectPayOfferActivity.class.getName(), offerIntent.getComponent().getClassName());

        // The offer is built from the exact intent home started, so it sees the same extras.
        ActivityController<ConnectPayOfferActivity> controller = Robolectric.buildActivity(ConnectPayOfferActivity.class, offerIntent).setup();
        ConnectPayOfferActivity offer = controller.get();
        assertEquals(4, ((ViewPager2) offer.findViewById(R.id.imgSlider)).getAdapter().getItemCount());

        offer.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(offer).getNextStartedActivity();
        assertEquals(PaymentConnectionActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("from_connect", false));
        assertEquals("ClickTv", pay.getStringExtra("where"));

        TextView prompt = offer.findViewById(R.id.enterCodePrompt);
        Spannable text = (Spannable) prompt.getText();
        // The enter-code link is a span inside the prompt's text, not a separate view, so its
        // first ClickableSpan's onClick is called directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(prompt);
        Intent connect = shadowOf(offer).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), connect.getComponent().getClassName());

        // A canceled result with no data must leave the offer open so the user can still choose.
        shadowOf(offer).receiveResult(connect, Activity.RESULT_CANCELED, null);
        assertTrue(!offer.isFinishing());
        // The same request intent is answered with RESULT_OK, which makes the offer finish.
        shadowOf(offer).receiveResult(connect, Activity.RESULT_OK, null);
        assertTrue(offer.isFinishing());
    }
}
