/*
 * Supplies a static MediaSource.getTag body that ignores the source and always returns null.
 */
package app.player.source;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * {@link MediaSource} default methods.
 */
public final class MediaSourceDefaults {

    @Nullable
    public static Object $default$getTag(MediaSource instance) {
        return null;
    }
}
