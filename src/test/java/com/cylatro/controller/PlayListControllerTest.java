package com.cylatro.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.data.source.local.KSDatabase;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.entity.User;
import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.Manager;

import localbackend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayListControllerTest {

    private Context context;

    @Before
    public void startBackend() throws Exception {
        // LocalBackend reads backend.url once per JVM, so one server serves every test.
        if (System.getProperty("backend.url") == null) {
            System.setProperty("backend.url", BackendServer.start(0).getBaseUrl());
        }
        context = RuntimeEnvironment.getApplication();
        KSApplication.context = context;
        AndroidNetworking.initialize(context, LocalBackend.client());
        DataModel.helper = null;
        DataModel.ksDatabase = null;
        KSDatabase.Companion.onDestroyInstance();
        AppPreferences.currentUser = null;
    }

    @Test
    public void playlistGroupsFromTheBackendAreStoredInOrder() {
        assertEquals(0, loadGroups("tok-ana-4b1d"));

        DataModel model = new DataModel(context);
        List<String> groups = new ArrayList<>();
        for (PlayListGroup g : model.listPlaylistGroups()) groups.add(g.getName());
        assertEquals(Arrays.asList("Destacados", "Para cantar en pareja"), groups);
        List<Long> ids = new ArrayList<>();
        for (PlayList p : model.listPlaylistsFromGroup("Destacados")) ids.add(p.getId());
        assertEquals(Arrays.asList(201L, 202L), ids);
    }

    /** Runs the controller as the signed-in user with this token; returns the reported status. */
    private int loadGroups(String token) {
        new AppPreferences(context).saveUser(context.getString(R.string.value_key_user),
                new User("10101", "ana@example.com", "Ana", "Lopez", false, token, "", "", "PE", false, "@ana", ""));
        PlayListController controller = new PlayListController(
                Manager.getUrl(context.getString(R.string.method_playlist_groups)), context);
        int[] status = {-1};
        controller.setListenerProcess((onStart, progress, action) -> {
            status[0] = action;
            return true;
        });
        controller.getPlayListGroups();
        long end = System.currentTimeMillis() + 10000;
        while (status[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return status[0];
    }
}
