package app.player.upstream;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

/**
 * {@link DataSource} default methods.
 */
public final class DataSourceDefaults {

    /**
     * Returns an empty map of response headers.
     *
     * @return The response headers.
     */
    public static Map $default$getResponseHeaders(DataSource instance) {
        // The returned map is immutable; adding headers to it throws
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
