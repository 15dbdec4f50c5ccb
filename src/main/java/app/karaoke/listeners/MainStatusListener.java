/*
 * Forwards each finished-process report from a shared singleton to MainActivity.isDisabled,
 * passing success, process and status through unchanged.
 */
package app.karaoke.listeners;

import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.listeners.ProcessListener;

/**
 * {@link ProcessListener} that forwards the finished status to {@link MainActivity}.
 */
public final class MainStatusListener implements ProcessListener {

    public static final MainStatusListener instance = new MainStatusListener();

    private MainStatusListener() {
    }

    @Override
    public boolean onStatusProcessFinish(final boolean success, final int process, final int status) {
        MainActivity.isDisabled(success, process, status);
        // Always returns false, whatever the arguments are and whatever MainActivity does.
        return false;
    }
}
