/*
 * Fills in the profile of a freshly signed-in user on EditUserActivity. A taken username must
 * raise the nickname error with a cross icon, and a free one must show a check icon. A photo
 * chosen through the crop library's picker must replace the empty avatar. Continuing must open
 * home, and the backend profile read back with the user's token must carry the new name, the
 * username with an @ prefix and a changed image address.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.entity.User;
import com.cylatro.presentation.activity.EditUserActivity;
import com.cylatro.presentation.activity.MainActivity;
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

public class J08EditUserTest extends AppTest {

    @Test
    public void aTakenUsernameIsToldThenNameUsernameAndPhotoAreSavedAndHomeOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // signIn stores the user and token that EditUserActivity works on; the returned user's
        // token is used at the end to read the saved profile.
        User user = signIn("marta@example.com", "marta123");
        EditUserActivity screen = Robolectric.buildActivity(EditUserActivity.class, new Intent(context, EditUserActivity.class)).setup().get();
        screen.mNameView.setText("Marta Paz");
        // The username is checked as it is typed, with no button press; this first name is
        // expected to be taken already, so the error toast is waited for.
        screen.mUsernameView.setText("ana");
        waitFor(() -> context.getString(R.string.msg_error_nickname).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.all_cross, shadowOf(screen.mValidView.getDrawable()).getCreatedFromResId());
        screen.mUsernameView.setText("marta_paz");
        waitFor(() -> screen.mValidView.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.all_check, shadowOf(screen.mValidView.getDrawable()).getCreatedFromResId());

        screen.changeView.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop activity is built from the captured intent and starts its own picker for a
        // result, which is answered just below.
        CropImageActivity picker = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File photo = new File(context.getCacheDir(), "photo.png");
        // A real 600 by 400 PNG is written so that the crop step has an image file to open;
        // ImageIO is usable because the test runs on the JVM.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop activity's own result is relayed to the edit screen against the request it
        // made, which completes the two-step chain.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.GONE, screen.mEmptyProfilePicture.getVisibility());

        // Earlier launches are cleared so that the activity polled for next is the one started by
        // continue.
        shadowOf(screen).clearNextStartedActivities();
        waitFor(() -> true);
        screen.mContinueButton.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        JSONObject profile = Api.get("user_profile", user.getToken()).getJSONObject("data");
        assertEquals("@marta_paz", profile.getString("user_name"));
        assertEquals("Marta Paz", profile.getString("name"));
        // The image must no longer be the default avatar address once the new photo is saved.
        assertNotEquals("https://media.example/files/avatar.png", profile.getString("img"));
    }
}
