/*
 * Signs in twice through LoginController against the local backend. A wrong password must report
 * status 1, show the password-error toast and store no user. The right password must then report
 * 0, store user 10101 and set AuthToken.current to that user's token.
 */
package com.cylatro.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cylatro.AppTest;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.Manager;
import com.cylatro.util.AuthToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginController against the local backend over HTTP. */
public class LoginControllerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aWrongPasswordIsToldAndStoresNoUserThenTheRightOneSignsIn() {
        assertEquals(1, login("ana@example.com", "wrong"));
        assertEquals(context.getString(R.string.msg_error_password), ShadowToast.getTextOfLatestToast());
        AppPreferences preferences = new AppPreferences(context);
        assertNull(preferences.getUser(context.getString(R.string.value_key_user)));

        // This runs after the failed attempt, so it also shows that the failure left nothing that
        // blocks a later sign-in.
        assertEquals(0, login("ana@example.com", "ana12345"));
        assertEquals("10101", preferences.getUser(context.getString(R.string.value_key_user)).getId());
        assertEquals("tok-ana-4b1d", AuthToken.current.getToken());
    }

    /**
     * Each call builds a fresh controller and listener, so one attempt's status cannot leak into
     * the next. The listener's third argument is the status, with -1 meaning not reported yet.
     */
    private int login(String email, String password) {
        LoginController controller = new LoginController(Manager.getUrl(context.getString(R.string.method_login)), context);
        int[] status = {-1};
        controller.setListenerProcess((success, process, data) -> {
            status[0] = data;
            return true;
        });
        controller.doLogin(email, password);
        waitFor(() -> status[0] != -1);
        return status[0];
    }
}
