/*
 * Supplies static bodies for the two TrackSelection.updateSelectedTrack forms. The longer form
 * drops its queue and chunk iterators and calls the three-argument form on the selection, while
 * this class's own three-argument body always throws.
 */
package app.player.trackselection;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.List;

/**
 * {@link TrackSelection} default methods.
 */
public final class TrackSelectionDefaults {

    /**
     * Delegates to {@link TrackSelection#updateSelectedTrack(long, long, long)}.
     */
    public static void $default$updateSelectedTrack(TrackSelection selection,
                                                    long playbackPositionUs,
                                                    long bufferedDurationUs,
                                                    long availableDurationUs,
                                                    List queue,
                                                    MediaChunkIterator[] mediaChunkIterators) {
        // Only the playback position and the buffered and available durations are passed on. The
        // queue and mediaChunkIterators arguments are never read, and the result depends on the
        // selection's own three-argument method.
        selection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs);
    }

    /**
     * Always throws {@link UnsupportedOperationException}.
     */
    @Deprecated
    public static void $default$updateSelectedTrack(TrackSelection selection,
                                                    long playbackPositionUs,
                                                    long bufferedDurationUs,
                                                    long availableDurationUs) {
        // Every call here throws, with no message attached.
        throw new UnsupportedOperationException();
    }
}
