/*
 * Seeds the Firestore document config/banners_mobile with an empty banner list for MX and one
 * banner for LT, and stores MX as the user's country. It then runs BannersController and expects
 * action 0 with that single LT banner loaded. The assertions also check its id and a hashtag of
 * "".
 */
package com.cylatro.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cylatro.data.AppPreferences;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannersControllerTest {

    @Test
    public void aCountryWithoutBannersGetsItsRegionsBanners() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> banner = new HashMap<>();
        banner.put("id", 103L);
        banner.put("url", "https://media.example/files/cover.jpg");
        banner.put("type", "song");
        Map<String, Object> doc = new HashMap<>();
        doc.put("MX", Collections.emptyList());
        doc.put("LT", Collections.singletonList(banner));
        // The Task returned by set is not awaited before the controller runs.
        FirebaseFirestore.getInstance().collection("config").document("banners_mobile").set(doc);
        new AppPreferences(context).saveValue("country", "MX");

        BannersController controller = new BannersController(context);
        // -1 marks that the controller has not reported yet, and the listener overwrites it with
        // the action value.
        int[] status = {-1};
        controller.setListenerProcess((onStart, progress, action) -> {
            status[0] = action;
            return true;
        });
        controller.sendQuery();
        // This class does not extend AppTest, so it polls by hand: idling the main looper runs
        // posted callbacks, and after 30 s status stays -1 and the first assertion fails.
        long end = System.currentTimeMillis() + 30000;
        while (status[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertEquals(0, status[0]);
        assertEquals(1, controller.banners.size());
        assertEquals(103L, controller.banners.get(0).getId());
        // The seeded banner map has no hashtag key, so "" is the value the banner shows for a
        // missing one.
        assertEquals("", controller.banners.get(0).getHashtag());
    }
}
