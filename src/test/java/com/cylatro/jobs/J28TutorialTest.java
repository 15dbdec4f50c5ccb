/*
 * Drives the duet tutorial screen from start to finish. It opens the screen with duet mode, part 2
 * and a song in its intent, then taps next through all three pages and expects a permission
 * request. It then answers that request as fully granted and checks that the player starts with
 * the same mode, part and song. The permissions are granted on the shadow application before the
 * result is delivered, so the application's permission state matches the answer given to the
 * screen.
 */
package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.viewpager.widget.ViewPager;

import com.cylatro.R;
import com.cylatro.entity.Song;
import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.TutorialActivity;
import com.cylatro.presentation.player.NewPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class J28TutorialTest extends SingJobTest {

    /** The duet tutorial's three pages, then the camera and microphone permissions, then the player. */
    @Test
    public void afterThePagesAndThePermissionsThePlayerOpens() {
        signInAs("ana@example.com", "ana12345");
        Song song = song(103);
        Intent intent = new Intent().putExtra("singModeValue", SingModeEnum.DUET).putExtra("partSelected", 2)
                .putExtra("where", "MusicBook").putExtra("entity", song);
        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pages = screen.findViewById(R.id.viewpager_tutorial);
        assertEquals(3, pages.getAdapter().getCount());
        // Three taps on next: the first two move the pager from page 0 to 1 and then to 2, the
        // last index of a count of 3. The third tap leaves the pager on page 2 and starts the
        // permission request instead.
        for (int i = 0; i < 3; i++) tap(screen.findViewById(R.id.textview_tutorial_next));
        assertEquals(2, pages.getCurrentItem());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request code is checked here because the same value has to be passed back to
        // onRequestPermissionsResult for the screen to treat the answer as its own request.
        assertEquals(180, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(permissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        screen.onRequestPermissionsResult(180, permissions, new int[]{granted, granted, granted});
        Intent player = nextStarted();
        assertEquals(NewPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(SingModeEnum.DUET, player.getSerializableExtra("singModeValue"));
        assertEquals(2, player.getIntExtra("partSelected", 0));
        assertEquals("Dos Voces", ((Song) player.getSerializableExtra("entity")).getName());
    }
}
