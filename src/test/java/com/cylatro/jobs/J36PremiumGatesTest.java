package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** J36: a free user who picks a VIP song in search is sent to the payment screen. */
public class J36PremiumGatesTest extends AppTest {

    @Test
    public void aVipSongOpensThePaymentScreenForAFreeUser() {
        signIn("ana@example.com", "ana12345");
        Context app = RuntimeEnvironment.getApplication();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Camino");
        RecyclerView rows = screen.findViewById(R.id.rcsearch);
        waitFor(() -> rows.getChildCount() > 1);
        pause(700); // the list drops taps within 600 ms of its making
        rows.getChildAt(1).findViewById(R.id.item).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PaymentConnectionActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("is_vip", false));
        assertEquals("Search", next[0].getStringExtra("where"));
    }
}
