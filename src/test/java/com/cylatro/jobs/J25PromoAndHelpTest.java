/*
 * Checks the promotional pop-ups on the music book tab, the help pages shown after connecting to a
 * TV by code, and the screens their buttons open. nextStarted waits until the application has a
 * started activity intent and returns it; popupOnMusicBook selects the sing tab and waits for an
 * InitialDialog that is showing. Each pop-up's display count is kept in AppPreferences under a
 * dialog_key_ name, which the tests read and preset to steer which pop-up appears. The TV test
 * enters a code on the connect screen, then checks home's code header and the guide tab's pages.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.ISendableSong;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.ProfileActivity;
import com.cylatro.presentation.dialog.InitialDialog;
import com.cylatro.presentation.fragment.ExploreFragment;
import com.cylatro.presentation.fragment.HelpFragment;
import com.cylatro.presentation.fragment.MusicBookFragment;
import com.cylatro.presentation.player.NewPlayerActivity;
import com.cylatro.tvconnect.ConnectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class J25PromoAndHelpTest extends HomeTest {

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent taken from the queue, since each
        // call removes the intent it returns.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static InitialDialog popupOnMusicBook(MainActivity main) {
        selectTab(main, R.id.nav_sing, MusicBookFragment.class);
        // Both checks are needed: the latest dialog may be of another type, or may already be
        // dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InitialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (InitialDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(InitialDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The music book shows the backend's first promo pop-up, counts it, and its button sings the promoted song. */
    @Test
    public void promoPopupIsShownCountedAndItsButtonSings() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the camera, audio and storage permissions before home opens; the call to action
        // is then expected to start the player directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openHome("ana@example.com", "ana12345");
        InitialDialog popup = popupOnMusicBook(main);
        assertEquals("Nuevo", text(popup, R.id.initialDialogHeader));
        assertEquals("Canta Dos Voces", text(popup, R.id.initialDialogTitle));
        assertEquals("Cantar", text(popup, R.id.initialDialogCallToAction));
        // Showing the pop-up once raises its counter under dialog_key_nuevo to 1.
        assertEquals(1, new AppPreferences(app).getValueInt("dialog_key_nuevo"));

        popup.findViewById(R.id.initialDialogCallToAction).performClick();
        assertFalse(popup.isShowing());
        Intent sing = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), sing.getComponent().getClassName());
        assertEquals(SingModeEnum.SINGLE, sing.getSerializableExtra("singModeValue"));
        // The song id is read through ISendableSong from the extra keyed by the flag_entity
        // string.
        assertEquals(103L, (long) ((ISendableSong) sing.getSerializableExtra(app.getString(R.string.flag_entity))).getId());
    }

    /** A pop-up shown its maximum number of times gives way to the next; once all are used up none is shown. */
    @Test
    public void cappedPopupsGiveWayThenNoneIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("ana@example.com", "ana12345");
        AppPreferences preferences = new AppPreferences(app);
        // Presetting the first pop-up's count to 3 makes it count as used up, so the pop-up
        // counted under dialog_key_artista is shown instead.
        preferences.saveValueInt("dialog_key_nuevo", 3);
        MainActivity main = openHome("ana@example.com", "ana12345");
        InitialDialog popup = popupOnMusicBook(main);
        assertEquals("Marta Rivas", text(popup, R.id.initialDialogTitle));
        // Showing the second pop-up sets its own counter to 1.
        assertEquals(1, preferences.getValueInt("dialog_key_artista"));

        popup.findViewById(R.id.initialDialogCallToAction).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10404", profile.getStringExtra("id"));

        // Home again: both pop-ups have reached their caps.
        int shown = ShadowDialog.getShownDialogs().size();
        // shown, counted just above, is compared after home is rebuilt with the same intent, to
        // prove no new pop-up appeared.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        MusicBookFragment book = selectTab(again, R.id.nav_sing, MusicBookFragment.class);
        waitFor(() -> book.vpTabs.getAdapter() != null);
        // Gives a late pop-up time to appear before the dialogs are counted again.
        pause(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Neither counter changed, so neither pop-up was shown again.
        assertEquals(3, preferences.getValueInt("dialog_key_nuevo"));
        assertEquals(1, preferences.getValueInt("dialog_key_artista"));
    }

    /** Connected to a bar's TV: home shows its code and the guide tab shows the help pages, which advance by themselves. */
    @Test
    public void helpPagesWithATvToken() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("ana@example.com", "ana12345");
        // The connect screen gets a FreeTrial origin, a six-digit code is entered and sent, and
        // the test waits until the screen finishes.
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class,
                new Intent(app, ConnectActivity.class).putExtra("where", "FreeTrial")).setup().get();
        ((EditText) connect.findViewById(R.id.codeField)).setText("550011");
        connect.findViewById(R.id.sendButton).performClick();
        waitFor(connect::isFinishing);

        MainActivity main = openHome("ana@example.com", "ana12345");
        ExploreFragment explore = selectTab(main, R.id.nav_explore, ExploreFragment.class);
        // The explore header shows the code as "Cod: " followed by the entered code.
        waitFor(() -> explore.tvYourListHeader.getText().toString().equals("Cod: 550011"));
        // The guide tab is selected only after its item exists and is shown.
        waitFor(() -> main.findViewById(R.id.nav_guide) != null && main.findViewById(R.id.nav_guide).isShown());

        HelpFragment help = selectTab(main, R.id.nav_guide, HelpFragment.class);
        waitFor(() -> help.vpHelp.getAdapter() != null);
        assertEquals(7, help.vpHelp.getAdapter().getCount());
        assertEquals(0, help.vpHelp.getCurrentItem());
        // Page 0 is current first; the wait for page 1 checks that the pager advances with no
        // input from the test.
        waitFor(() -> help.vpHelp.getCurrentItem() == 1);
    }
}
