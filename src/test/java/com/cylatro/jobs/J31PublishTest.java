package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cylatro.R;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;
import com.cylatro.helper.RecordingData;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.PersonalizeActivity;
import com.cylatro.presentation.activity.ShareActivity;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class J31PublishTest extends SingJobTest {

    /** Marta's part of Bruno's duet, made private and saved: the backend holds it with the duet text, and sharing opens. */
    @Test
    public void aPrivateDuetIsSavedWithItsDescriptionAndSharingOpens() {
        User marta = signInAs("marta@example.com", "marta123");
        Profile[] partner = new Profile[1];
        RecordsRepository.Companion.getInstance().getRecordingAndProfile(marta.getToken(), 5002L,
                new RecordsDataSource.GetRecordingAndProfileCallback() {
                    public void onSuccess(Recording recording, Profile profile, Profile duetProfile) { partner[0] = profile; }
                    public void onFailure() { }
                });
        waitFor(() -> partner[0] != null);
        RecordingData.getInstance().setDuetRecordingID(5002);
        RecordingData.getInstance().setRecordingType(3);
        Intent intent = new Intent().putExtra("singModeValue", SingModeEnum.JOIN).putExtra("userName", "Marta")
                .putExtra("songId", 103).putExtra("artistName", "Los Ecos").putExtra("songName", "Dos Voces")
                .putExtra("duetProfile", partner[0]);
        Activity screen = Robolectric.buildActivity(PersonalizeActivity.class, intent).setup().get();
        EditText description = screen.findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("#duet with @bruno"));

        tap(screen.findViewById(R.id.privateSwitch));
        tap(screen.findViewById(R.id.save));
        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Dos Voces", share.getStringExtra("songName"));
        int recordId = share.getIntExtra("recordId", 0);
        JSONObject saved = Api.get("record/" + recordId + "/info", marta.getToken()).optJSONObject("data");
        assertEquals(description.getText().toString(), saved.optString("description"));
        assertTrue(saved.optBoolean("is_private"));
    }
}
