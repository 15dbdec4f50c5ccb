/*
 * Stores a signed-in user whose token the controller sends, runs
 * PlayListController.getPlayListGroups against the backend, and reads the result back through a
 * new DataModel. Group names and the playlist ids of "Destacados" are compared as ordered lists,
 * so the stored order must match the expected one.
 */
package com.cylatro.controller;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.entity.User;
import com.cylatro.helper.Manager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayListControllerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playlistGroupsFromTheBackendAreStoredInOrder() {
        // The status must be 0 before the stored groups are read, or the later assertions would
        // check data that was never written.
        assertEquals(0, loadGroups("tok-ana-4b1d"));

        DataModel model = new DataModel(context);
        List<String> groups = new ArrayList<>();
        for (PlayListGroup g : model.listPlaylistGroups()) groups.add(g.getName());
        // A List comparison fails if the two groups come back swapped, not only if one is missing.
        assertEquals(Arrays.asList("Destacados", "Para cantar en pareja"), groups);
        List<Long> ids = new ArrayList<>();
        for (PlayList p : model.listPlaylistsFromGroup("Destacados")) ids.add(p.getId());
        assertEquals(Arrays.asList(201L, 202L), ids);
    }

    /** Runs the controller as the signed-in user with this token; returns the reported status. */
    private int loadGroups(String token) {
        // The user is saved before the controller is built. The token is passed as the User
        // constructor's sixth argument, and the other values fill the user's fields.
        new AppPreferences(context).saveUser(context.getString(R.string.value_key_user),
                new User("10101", "ana@example.com", "Ana", "Lopez", false, token, "", "", "PE", false, "@ana", ""));
        PlayListController controller = new PlayListController(
                Manager.getUrl(context.getString(R.string.method_playlist_groups)), context);
        // -1 stands for not reported, and waitFor ends once the listener stores the action value.
        int[] status = {-1};
        controller.setListenerProcess((onStart, progress, action) -> {
            status[0] = action;
            return true;
        });
        controller.getPlayListGroups();
        waitFor(() -> status[0] != -1);
        return status[0];
    }
}
