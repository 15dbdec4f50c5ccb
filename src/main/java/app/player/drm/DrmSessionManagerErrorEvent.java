/*
 * Wraps one Exception. When the dispatcher hands it a listener, it casts that listener to
 * DefaultDrmSessionEventListener and reports the exception through onDrmSessionManagerError.
 */
package app.player.drm;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.util.EventDispatcher;

/**
 * {@link EventDispatcher.Event} implementation for {@link DefaultDrmSessionEventListener#onDrmSessionManagerError(Exception)}.
 */
public final class DrmSessionManagerErrorEvent implements EventDispatcher.Event {

    private final Exception exception;

    public DrmSessionManagerErrorEvent(final Exception exception) {
        this.exception = exception;
    }

    /**
     * If the listener is of any other type, the cast throws ClassCastException.
     */
    @Override
    public void sendTo(final Object listener) {
        ((DefaultDrmSessionEventListener) listener).onDrmSessionManagerError(exception);
    }
}
