/*
 * Covers saving a take and what happens after. A joined duet is saved from the personalize screen
 * with its prefilled duet description and private set, and a solo take is saved from the player's
 * preview. Each save is checked twice: by the share screen starting, and by reading the stored
 * record back from the backend using the record id handed to share. Further cases remove a take
 * from the preview, send a save the backend refuses, and type a hashtag to get suggestions,
 * including once with the backend stopped.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.controller.ProfileController;
import com.cylatro.helper.Manager;
import com.cylatro.player.presentation.PreviewActivity;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.RecordingData;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.PersonalizeActivity;
import com.cylatro.presentation.activity.ShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class J31PublishTest extends SingJobTest {

    /** Marta's part of Bruno's duet, made private and saved: the backend holds it with the duet text, and sharing opens. */
    @Test
    public void aPrivateDuetIsSavedWithItsDescriptionAndSharingOpens() {
        User marta = signInAs("marta@example.com", "marta123");
        Profile partner = singerOf(marta.getToken(), 5002L);
        // RecordingData is a single shared instance, so the duet recording id and the type are set
        // on it before the screen is built rather than passed as extras. They keep those values
        // for the rest of the test.
        RecordingData.getInstance().setDuetRecordingID(5002);
        RecordingData.getInstance().setRecordingType(3);
        Intent intent = new Intent().putExtra("singModeValue", SingModeEnum.JOIN).putExtra("userName", "Marta")
                .putExtra("songId", 103).putExtra("artistName", "Los Ecos").putExtra("songName", "Dos Voces")
                .putExtra("duetProfile", partner);
        Activity screen = Robolectric.buildActivity(PersonalizeActivity.class, intent).setup().get();
        EditText description = screen.findViewById(R.id.description);
        // The description is already filled when the screen opens. It begins with a duet tag
        // naming the partner's username.
        assertTrue(description.getText().toString().startsWith("#duet with @bruno"));

        // One tap turns the private switch on; the stored record is later expected to have
        // is_private true.
        tap(screen.findViewById(R.id.privateSwitch));
        tap(screen.findViewById(R.id.save));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Dos Voces", share.getStringExtra("songName"));
        // The record id comes from the share intent. If share received no id, the default 0 would
        // send the lookup to record 0 and the checks would fail.
        int recordId = share.getIntExtra("recordId", 0);
        JSONObject saved = Api.get("record/" + recordId + "/info", marta.getToken()).optJSONObject("data");
        // The stored description is compared with the field's current text rather than a literal,
        // so whatever prefill the screen produced must be saved unchanged.
        assertEquals(description.getText().toString(), saved.optString("description"));
        assertTrue(saved.optBoolean("is_private"));
    }

    /** Ana's solo take from the player's preview: saved public with the song, and sharing opens. */
    @Test
    public void aSoloTakeIsPublishedFromThePreview() {
        User ana = signInAs("ana@example.com", "ana12345");
        ProfileController own = new ProfileController(Manager.getUrl(RuntimeEnvironment.getApplication().getString(R.string.method_profile)),
                RuntimeEnvironment.getApplication(), ana.getToken());
        // Same profile load as in the other tests: the listener accepts every callback, and
        // own.profile is polled until the answer fills it. The preview takes that profile as its
        // Profile extra.
        own.setListenerProcess((flag, process, code) -> true);
        own.sendQuery();
        waitFor(() -> own.profile != null);
        Intent intent = new Intent().putExtra("Profile", own.profile).putExtra("Id", 101).putExtra("Title", "Luna de Papel")
                .putExtra("Artist", "Los Ecos").putExtra("SingMode", SingModeEnum.SINGLE);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        View save = screen.findViewById(R.id.save);
        // Waiting until save has a click listener keeps the tap from landing before the preview
        // has wired the button.
        waitFor(save::hasOnClickListeners);
        EditText description = screen.findViewById(R.id.tvDescription);
        // Inserting at index 0 keeps any prefilled text after the new words, which is why the
        // stored description is checked with startsWith and not equals.
        description.getText().insert(0, "mi primera ");

        tap(save);
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Luna de Papel", share.getStringExtra("songName"));
        // Only the first word of userName is compared, so the full name may include more words
        // after it.
        assertEquals("Ana", share.getStringExtra("userName").split(" ")[0]);
        JSONObject saved = Api.get("record/" + share.getIntExtra("recordId", 0) + "/info", ana.getToken()).optJSONObject("data");
        assertTrue(saved.optString("description").startsWith("mi primera "));
        // With a default of true, a record lacking is_private fails this check; only an explicit
        // false passes.
        assertEquals(false, saved.optBoolean("is_private", true));
        assertEquals(101, saved.optJSONObject("song").optInt("id"));
    }

    /** Leaving the preview asks first; removing the take opens home as a new task and saves nothing. */
    @Test
    public void removingTheTakeFromThePreviewGoesHome() {
        User ana = signInAs("ana@example.com", "ana12345");
        // The record count taken before the preview opens is compared again after removal, showing
        // that nothing new was stored.
        int recordings = Api.count("record", ana.getToken());
        ProfileController own = new ProfileController(Manager.getUrl(RuntimeEnvironment.getApplication().getString(R.string.method_profile)),
                RuntimeEnvironment.getApplication(), ana.getToken());
        own.setListenerProcess((flag, process, code) -> true);
        own.sendQuery();
        waitFor(() -> own.profile != null);
        PreviewActivity screen = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("Profile", own.profile).putExtra("Id", 101)).setup().get();
        screen.onBackPressed();
        // The latest dialog must also contain the remove button, so that an older dialog left from
        // an earlier screen does not satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_preview_remove) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_preview_remove).performClick();

        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared with equals, so they must be exactly NEW_TASK plus CLEAR_TASK,
        // with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(recordings, Api.count("record", ana.getToken()));
    }

    /** A save the backend refuses (no song reached the screen) is told, the spinner stops and nothing opens. */
    @Test
    public void aRefusedSaveIsTold() {
        signInAs("ana@example.com", "ana12345");
        // No songId extra is given, so the save goes out without a song.
        Activity screen = Robolectric.buildActivity(PersonalizeActivity.class,
                new Intent().putExtra("artistName", "Los Ecos").putExtra("songName", "Luna de Papel")).setup().get();
        tap(screen.findViewById(R.id.save));
        waitFor(() -> "Something went wrong, try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.loadingView).getVisibility());
        // A null next started activity shows that no screen, share included, was opened after the
        // refusal.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** Typing a hashtag in the description suggests the backend's matching hashtags; picking one completes it. */
    @Test
    public void aTypedHashtagIsSuggestedAndCompleted() {
        signInAs("ana@example.com", "ana12345");
        Intent intent = new Intent().putExtra("songId", 101).putExtra("artistName", "Los Ecos").putExtra("songName", "Luna de Papel");
        Activity screen = Robolectric.buildActivity(PersonalizeActivity.class, intent).setup().get();
        EditText description = screen.findViewById(R.id.description);
        // The test waits for the prefilled description before clearing it, so a late prefill
        // cannot land on top of the typed hashtag.
        waitFor(() -> description.length() > 0);
        description.setText("");
        description.getText().insert(0, "#cant");

        RecyclerView suggestions = screen.findViewById(R.id.suggestionsList);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 0);
        // The item count is read from the adapter, because getChildCount only counts rows that
        // have been laid out. Four is the number of hashtags the backend holds that match the
        // typed prefix.
        assertEquals(4, suggestions.getAdapter().getItemCount());
        TextView first = (TextView) suggestions.getChildAt(0).findViewById(R.id.hashtagName);
        String hashtag = first.getText().toString();
        assertTrue(hashtag, hashtag.startsWith("#cant"));
        suggestions.getChildAt(0).performClick();
        // Picking the suggestion replaces the typed fragment with the full hashtag followed by a
        // space, so the whole text equals the hashtag plus one space.
        assertEquals(hashtag + " ", description.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());

        // With the network down the hashtag search fails: nothing is suggested and the screen stays.
        stopBackend();
        description.setText("");
        description.getText().insert(0, "#due");
        // A missing suggestion list cannot be waited for, so a fixed two-second pause lets the
        // failed search run out before the list is checked to still be hidden.
        pause(2000);
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
