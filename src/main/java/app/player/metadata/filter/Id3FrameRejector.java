package app.player.metadata.filter;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;

/**
 * {@link Id3Decoder.FramePredicate} that rejects every frame.
 */
public final class Id3FrameRejector implements Id3Decoder.FramePredicate {

    /**
     * Holds no state, so one shared instance serves every decoder.
     */
    public final static Id3FrameRejector instance = new Id3FrameRejector();

    private Id3FrameRejector() {
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int flags) {
        // the decoder's own check runs, but its result is ignored
        Id3Decoder.a(majorVersion, id0, id1, id2, flags);
        // Every frame is rejected whatever the version, id bytes or flags are.
        return false;
    }
}
