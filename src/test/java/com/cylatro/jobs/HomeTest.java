package com.cylatro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.Manager;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.SplashActivity;
import com.cylatro.presentation.adapters.AdapterTopSong;
import com.cylatro.presentation.fragment.SongListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.Request;
import okhttp3.Response;

/** Home from the program's start: a signed-in user, SplashActivity, and the MainActivity it opens. */
abstract class HomeTest extends AppTest {

    /** The home openHome started, to take it through leaving and coming back. */
    static ActivityController<MainActivity> home;

    static MainActivity openHome(String email, String password) {
        signIn(email, password);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        home = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        return home.get();
    }

    /** Taps a bottom navigation item and returns the tab's fragment once shown. */
    static <T> T selectTab(MainActivity main, int itemId, Class<T> tab) {
        ((BottomNavigationView) main.findViewById(R.id.bn_menu_bottom)).setSelectedItemId(itemId);
        waitFor(() -> tab.isInstance(main.getVisibleFragment()));
        return tab.cast(main.getVisibleFragment());
    }

    /** Taps the row of a music book tab's list that shows the song (rows as the list's adapter makes them). */
    static void pick(SongListFragment tab, String name) {
        AdapterTopSong adapter = tab.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, tab.list);
            if (((TextView) row.findViewById(R.id.textview_rowmusicbook_title)).getText().toString().equals(name)) {
                pause(700);
                row.findViewById(R.id.item).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not in the tab");
    }

    /** GET of one of the app's api.example paths from the backend, as the given token's user. */
    static JSONObject backendGet(String path, String token) throws Exception {
        Request request = new Request.Builder().url(Manager.getUrl(path)).header("Authorization", "token " + token).build();
        try (Response response = LocalBackend.client().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
