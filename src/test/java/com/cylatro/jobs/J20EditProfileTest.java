/*
 * Drives the profile edit screen from the own profile's header and checks what the backend then
 * holds. openEdit signs in, opens the own profile, clicks its header to get the started intent,
 * and builds the edit activity from that intent. It keeps the profile fragment and that intent in
 * fields so a test can later hand the edit result back to the profile. The tests change fields,
 * press the accept button and read the stored profile back through Api.get with the signed-in
 * user's token.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.presentation.activity.EditProfileActivity;
import com.cylatro.presentation.fragment.ProfileFragment;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class J20EditProfileTest extends OwnProfile {

    /**
     * Set by openEdit; the profile that started the edit screen, which later receives its result.
     */
    private ProfileFragment own;
    private Intent editIntent;

    /** The edit screen as the own profile's header opens it. */
    private EditProfileActivity openEdit() {
        signInAs("ana@example.com", "ana12345");
        Application app = RuntimeEnvironment.getApplication();
        own = OwnProfile.open();
        // The click on containerFollow is what starts the edit screen here; the assertion below
        // fails if a different activity is started.
        own.profileHeaderView.findViewById(R.id.containerFollow).performClick();
        editIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), editIntent.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
    }

    @Test
    public void nameUsernameDescriptionAndPhotoAreSaved() throws Exception {
        EditProfileActivity edit = openEdit();
        assertEquals("ana", edit.editUsername.getText().toString());
        edit.editName.setText("Ana Maria");
        edit.editDescription.setText("Baladas y duetos");
        edit.editUsername.setText("anamaria");
        // Waits until the edit screen marks the new username as valid before the photo step and
        // the save.
        waitFor(() -> edit.validUsername);
        edit.findViewById(R.id.uploadButton).performClick();
        // The upload button starts the crop screen for a result; its intent is kept so the crop
        // result can be delivered to the edit screen under the same request.
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        CropImageActivity picker = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File photo = new File(edit.getCacheDir(), "photo.png");
        // Writes a blank 600 by 400 RGB PNG into the cache directory, to be returned as the picked
        // image.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Two results are chained: the crop screen's own image request is answered with the file
        // URI, then the crop screen's result code and intent go to the edit screen.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(edit).receiveResult(crop.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        edit.findViewById(R.id.btn_accept).performClick();
        waitFor(edit::isFinishing);
        JSONObject saved = Api.get("user_profile", "tok-ana-4b1d").optJSONObject("data");
        assertEquals("@anamaria", saved.optString("user_name"));
        assertEquals("Ana Maria", saved.optString("name"));
        assertEquals("Baladas y duetos", saved.optString("description"));
        // The image URL must differ from the earlier avatar, showing that the uploaded photo
        // replaced it.
        assertNotEquals("https://media.example/files/avatar.png", saved.optString("img"));
        // The edit screen also returns the updated Profile as a serializable profile extra, with
        // the username carrying the @ prefix.
        assertEquals("@anamaria", ((com.cylatro.entity.Profile) shadowOf(edit).getResultIntent().getSerializableExtra("profile")).getUser_name());

        // Back home, the profile's header shows the saved name.
        shadowOf(own.requireActivity()).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The header shows the new name only after the edit result has been passed to the
        // profile's activity.
        assertEquals("Ana Maria", ((TextView) own.profileHeaderView.findViewById(R.id.textName)).getText().toString());
        pause(500); // home's own handling of the result runs on
    }

    /** A save that the server refuses keeps the screen open with the edits, to be saved again. */
    @Test
    public void aRefusedSaveKeepsTheEdits() {
        EditProfileActivity edit = openEdit();
        edit.editName.setText("Ana Lucia");
        // Replaces the controller's token with one the backend does not hold, so the save request
        // is refused, as the assertions below expect.
        edit.profileController.mToken = "tok-none";
        edit.findViewById(R.id.btn_accept).performClick();
        waitFor(() -> edit.getString(R.string.msg_error_general).equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast the screen is still open and the typed name is still in the field.
        assertFalse(edit.isFinishing());
        assertEquals("Ana Lucia", edit.editName.getText().toString());
    }

    @Test
    public void takenUsernameIsToldAndNotSaved() {
        EditProfileActivity edit = openEdit();
        // The stored username before the attempt; the final check compares against it to show
        // nothing was saved.
        String before = Api.get("user_profile", "tok-ana-4b1d").optJSONObject("data").optString("user_name");
        edit.editUsername.setText("bruno");
        // Waits for any toast, then the next line checks that it is the nickname error and not
        // some other message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(edit.getString(R.string.msg_error_nickname), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife enables clicks again (a static flag) from the main looper
        assertFalse(edit.isFinishing());
        // The backend still holds the earlier username after the click.
        assertEquals(before, Api.get("user_profile", "tok-ana-4b1d").optJSONObject("data").optString("user_name"));
    }
}
