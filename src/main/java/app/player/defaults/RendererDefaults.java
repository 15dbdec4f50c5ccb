/*
 * Supplies an empty static body for Renderer.setOperatingRate that ignores the rate and never
 * throws, even though it declares ExoPlaybackException.
 */
package app.player.defaults;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

/**
 * {@link Renderer} default methods.
 */
public final class RendererDefaults {

    public static void $default$setOperatingRate(Renderer instance, float operatingRate) throws ExoPlaybackException {}
}
