/*
 * Wraps one MissingSchemeDataException and, on dispatch, passes it to the onDrmSessionManagerError
 * method of a DefaultDrmSessionEventListener, the same callback used for general session manager
 * errors.
 */
package app.player.drm;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.util.EventDispatcher;

/**
 * {@link EventDispatcher.Event} implementation for {@link DefaultDrmSessionEventListener#onDrmSessionManagerError(Exception)}.
 */
public final class MissingSchemeDataErrorEvent implements EventDispatcher.Event {

    /**
     * The field is declared as the narrower exception type but is passed where an Exception is
     * expected, so the listener receives it without a separate callback of its own.
     */
    private final DefaultDrmSessionManager.MissingSchemeDataException missingSchemeDataException;

    public MissingSchemeDataErrorEvent(final DefaultDrmSessionManager.MissingSchemeDataException missingSchemeDataException) {
        this.missingSchemeDataException = missingSchemeDataException;
    }

    @Override
    public void sendTo(final Object listener) {
        ((DefaultDrmSessionEventListener) listener).onDrmSessionManagerError(missingSchemeDataException);
    }
}
