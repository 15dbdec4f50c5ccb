package app.karaoke.listeners;

import com.cylatro.controller.ProfileController;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.presentation.activity.SplashActivity;
import com.cylatro.presentation.listeners.ProcessListener;

/**
 * {@link ProcessListener} that forwards the finished status together with its user, controller and preferences to
 * {@link SplashActivity}.
 */
public final class SplashStatusListener implements ProcessListener {

    /**
     * All three values are captured once at construction and reused for every finish callback;
     * none is null-checked.
     */
    private final User user;

    private final ProfileController profileController;

    private final AppPreferences preferences;

    /**
     * Creates a new processing listener.
     *
     * @param user user passed on to the splash screen
     * @param profileController profile controller passed on to the splash screen
     * @param preferences application preferences passed on to the splash screen
     */
    public SplashStatusListener(final User user, final ProfileController profileController, final AppPreferences preferences) {
        this.user = user;
        this.profileController = profileController;
        this.preferences = preferences;
    }

    @Override
    public boolean onStatusProcessFinish(final boolean success, final int process, final int status) {
        // The three status values are passed on unchanged, together with the captured objects.
        SplashActivity.applyProfileToUser(user, profileController, preferences, success, process, status);
        // Always returns false, whatever the splash screen does with the status.
        return false;
    }
}
