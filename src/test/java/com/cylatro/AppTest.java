package com.cylatro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cylatro.controller.LoginController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.LocalBackend;
import com.cylatro.helper.Manager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localbackend.BackendServer;

/**
 * Base of the tests that run the app in Robolectric: KSApplication as the manifest names it, and the
 * local backend (stubs/localbackend) on the port that surefire's backend.url names, started with
 * its seed once per test JVM (surefire forks one JVM per test class).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static BackendServer backend;

    /** An exception no thread of the app caught (on a device it ends the app); it fails the test. */
    private static volatile Throwable crash;

    @Before
    public void startBackend() throws Exception {
        crash = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        if (backend == null) backend = BackendServer.start(URI.create(LocalBackend.url()).getPort());
    }

    @After
    public void noCrash() {
        failOnCrash();
    }

    private static void failOnCrash() {
        Throwable seen = crash;
        crash = null;
        if (seen != null) throw new AssertionError("the app crashed", seen);
    }

    /**
     * Signs in through the app's own LoginController, which stores the user, and marks the session
     * logged in as the sign-in screens do.
     */
    protected static User signIn(String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        LoginController login = new LoginController(Manager.getUrl(context.getString(R.string.method_login)), context);
        login.setListenerProcess((success, process, data) -> true);
        login.doLogin(email, password);
        AppPreferences preferences = new AppPreferences(context);
        waitFor(() -> preferences.getUser(context.getString(R.string.value_key_user)) != null);
        preferences.setValueBoolean("is_logged_in", true);
        return preferences.getUser(context.getString(R.string.value_key_user));
    }

    /** Stops the local backend, as a network that is down; the next test starts it again. */
    protected static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Runs the main looper for this long in real time (some lists drop taps soon after they are built). */
    protected static void pause(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= until);
    }

    /**
     * Runs the main looper, where the answers from the backend arrive, until the condition holds.
     * The clock moves on too, so delayed messages (also those of library threads) are delivered.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            failOnCrash();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }
}
