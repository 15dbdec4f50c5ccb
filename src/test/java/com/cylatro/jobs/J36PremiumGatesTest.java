/*
 * Checks that VIP songs are gated behind payment for a free user, from two entry points. From
 * search, the test types a query, waits past the list's tap-drop window and taps a result. It
 * expects the payment screen with is_vip set and where "Search". From home, it opens the sing
 * tab's music book, waits for its two tabs and the first tab's four songs, and picks one,
 * expecting the payment screen with where "MusicBook". It then pays via J35's buyYearly, backs out
 * with RESULT_OK and feeds that result to home, which must start the player for song 102. started
 * polls the app-wide started-activity queue and discards intents until one targets the wanted
 * screen.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.ISendableSong;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.activity.SearchActivity;
import com.cylatro.presentation.fragment.MusicBookFragment;
import com.cylatro.presentation.fragment.SongListFragment;
import com.cylatro.presentation.player.NewPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** J36: a free user who picks a VIP song is sent to the payment screen; once paid, the song opens. */
public class J36PremiumGatesTest extends HomeTest {

    @Test
    public void aVipSongOpensThePaymentScreenForAFreeUser() {
        signIn("ana@example.com", "ana12345");
        Context app = RuntimeEnvironment.getApplication();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText("Camino");
        RecyclerView rows = screen.findViewById(R.id.rcsearch);
        // More than one child is needed because the tap goes to the child at index 1.
        waitFor(() -> rows.getChildCount() > 1);
        pause(700); // the list drops taps within 600 ms of its making
        rows.getChildAt(1).findViewById(R.id.item).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the polled intent for the asserts.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PaymentConnectionActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("is_vip", false));
        assertEquals("Search", next[0].getStringExtra("where"));
    }

    /** From the music book in home, a free user's VIP song opens the payment screen; paid and closed, the song opens. */
    @Test
    public void aVipSongFromTheMusicBookOpensOncePaidAndThePaymentScreenClosed() throws Exception {
        // The grants go on the application shadow before home opens, so permission checks made
        // later by the app see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openHome("ana@example.com", "ana12345");
        MusicBookFragment book = selectTab(main, R.id.nav_sing, MusicBookFragment.class);
        // The pager's adapter is set asynchronously, so the wait checks it is non-null before
        // reading its page count.
        waitFor(() -> book.vpTabs.getAdapter() != null && book.vpTabs.getAdapter().getCount() == 2);
        // Page 0 of the music book pager is the song list the VIP song is picked from.
        SongListFragment top = (SongListFragment) ((MusicBookFragment.ViewPagerAdapter) book.vpTabs.getAdapter()).getItem(0);
        waitFor(() -> top.adapter != null && top.adapter.getCount() == 4);
        pick(top, "Camino Azul");
        Intent pay = started(PaymentConnectionActivity.class);
        assertEquals("MusicBook", pay.getStringExtra("where"));

        PaymentConnectionActivity screen = Robolectric.buildActivity(PaymentConnectionActivity.class, pay).setup().get();
        J35BuyPremiumTest.buyYearly(screen);
        screen.onBackPressed();
        // After a purchase, backing out returns RESULT_OK. In J33, backing out without paying
        // returns code 2.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Home receives the result for the same payment intent it started, and that is what leads
        // it to open the picked song.
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Intent sing = started(NewPlayerActivity.class);
        // The song travels as a serializable extra under the flag_entity key; 102 is the id of the
        // song picked above.
        assertEquals(102L, (long) ((ISendableSong) sing.getSerializableExtra(main.getString(R.string.flag_entity))).getId());
    }

    /** The next screen of this kind that the app starts (others started before it are passed over). */
    private static Intent started(Class<?> screen) {
        // Each poll removes one intent from the queue, so intents for other screens are consumed
        // and skipped, and so are intents without a component.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }
}
