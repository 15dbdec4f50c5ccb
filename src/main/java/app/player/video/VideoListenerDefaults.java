/*
 * Supplies an empty static onSurfaceSizeChanged body for VideoListener that ignores the width and
 * height.
 */
package app.player.video;

import com.google.android.exoplayer2.video.VideoListener;

/**
 * {@link VideoListener} default methods.
 */
public final class VideoListenerDefaults {

    public static void $default$onSurfaceSizeChanged(VideoListener instance, int width, int height) {}
}
