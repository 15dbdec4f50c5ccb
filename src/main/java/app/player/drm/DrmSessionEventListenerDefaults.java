/*
 * Supplies empty static bodies for the session acquired and released callbacks of
 * DefaultDrmSessionEventListener; both ignore the listener, so these events are dropped.
 */
package app.player.drm;

import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;

/**
 * {@link DefaultDrmSessionEventListener} default methods.
 */
public final class DrmSessionEventListenerDefaults {

    public static void $default$onDrmSessionAcquired(DefaultDrmSessionEventListener instance) {}

    public static void $default$onDrmSessionReleased(DefaultDrmSessionEventListener instance) {}
}
