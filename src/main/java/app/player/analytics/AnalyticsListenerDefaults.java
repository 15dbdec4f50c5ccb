/*
 * Supplies empty static bodies for every AnalyticsListener callback, one per event, each taking
 * the listener instance as its first parameter followed by the event's EventTime and payload. None
 * of them reads its arguments, touches state or returns a value, so calling any of them has no
 * effect, and a listener that routes an event here simply drops it. The methods share no state and
 * can be called in any order or from any thread.
 */
package app.player.analytics;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;

/**
 * {@link AnalyticsListener} default methods.
 */
public final class AnalyticsListenerDefaults {

    /**
     * Ignores both playWhenReady and playbackState, so no change of playback state is recorded.
     */
    public static void $default$onPlayerStateChanged(AnalyticsListener instance, EventTime eventTime, boolean playWhenReady, int playbackState) {}

    /**
     * The reason code is discarded, so timeline changes leave no trace.
     */
    public static void $default$onTimelineChanged(AnalyticsListener instance, EventTime eventTime, int reason) {}

    public static void $default$onPositionDiscontinuity(AnalyticsListener instance, EventTime eventTime, int reason) {}

    public static void $default$onSeekStarted(AnalyticsListener instance, EventTime eventTime) {}

    public static void $default$onSeekProcessed(AnalyticsListener instance, EventTime eventTime) {}

    /**
     * Changes to playback speed and pitch carried in PlaybackParameters are ignored.
     */
    public static void $default$onPlaybackParametersChanged(AnalyticsListener instance, EventTime eventTime, PlaybackParameters playbackParameters) {}

    public static void $default$onRepeatModeChanged(AnalyticsListener instance, EventTime eventTime, int repeatMode) {}

    public static void $default$onShuffleModeChanged(AnalyticsListener instance, EventTime eventTime, boolean shuffleModeEnabled) {}

    public static void $default$onLoadingChanged(AnalyticsListener instance, EventTime eventTime, boolean isLoading) {}

    /**
     * The ExoPlaybackException is neither rethrown nor logged, so the error is dropped here.
     */
    public static void $default$onPlayerError(AnalyticsListener instance, EventTime eventTime, ExoPlaybackException error) {}

    /**
     * The track groups and the selections made from them are both discarded.
     */
    public static void $default$onTracksChanged(AnalyticsListener instance, EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    /**
     * Load start, completion and cancellation take the same LoadEventInfo and MediaLoadData
     * arguments, and all three bodies ignore them.
     */
    public static void $default$onLoadStarted(AnalyticsListener instance, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    public static void $default$onLoadCompleted(AnalyticsListener instance, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    public static void $default$onLoadCanceled(AnalyticsListener instance, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    /**
     * Both the IOException and the wasCanceled flag are ignored, so a failed or cancelled load is
     * handled the same as any other event.
     */
    public static void $default$onLoadError(AnalyticsListener instance,
                                            EventTime eventTime,
                                            LoadEventInfo loadEventInfo,
                                            MediaLoadData mediaLoadData,
                                            IOException error,
                                            boolean wasCanceled) {
    }

    public static void $default$onDownstreamFormatChanged(AnalyticsListener instance, EventTime eventTime, MediaLoadData mediaLoadData) {}

    public static void $default$onUpstreamDiscarded(AnalyticsListener instance, EventTime eventTime, MediaLoadData mediaLoadData) {}

    public static void $default$onMediaPeriodCreated(AnalyticsListener instance, EventTime eventTime) {}

    public static void $default$onMediaPeriodReleased(AnalyticsListener instance, EventTime eventTime) {}

    public static void $default$onReadingStarted(AnalyticsListener instance, EventTime eventTime) {}

    /**
     * The load time, byte count and bitrate estimate are discarded, and no bandwidth figure is
     * kept.
     */
    public static void $default$onBandwidthEstimate(AnalyticsListener instance, EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {}

    public static void $default$onSurfaceSizeChanged(AnalyticsListener instance, EventTime eventTime, int width, int height) {}

    /**
     * The Metadata entries are not read.
     */
    public static void $default$onMetadata(AnalyticsListener instance, EventTime eventTime, Metadata metadata) {}

    /**
     * Enabling and disabling a decoder both pass DecoderCounters for the track type, and neither
     * body reads them.
     */
    public static void $default$onDecoderEnabled(AnalyticsListener instance, EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}

    public static void $default$onDecoderDisabled(AnalyticsListener instance, EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}

    /**
     * The audio session id is not stored.
     */
    public static void $default$onAudioSessionId(AnalyticsListener instance, EventTime eventTime, int audioSessionId) {}

    public static void $default$onDecoderInputFormatChanged(AnalyticsListener instance, EventTime eventTime, int trackType, Format format) {}

    /**
     * The dropped frame count and the elapsed milliseconds it was measured over are both ignored.
     */
    public static void $default$onDroppedVideoFrames(AnalyticsListener instance, EventTime eventTime, int droppedFrames, long elapsedMs) {}

    /**
     * The buffer size in bytes and milliseconds and the time since the last feed are discarded.
     */
    public static void $default$onAudioUnderrun(AnalyticsListener instance, EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

    /**
     * The decoder name and initialization time are not recorded.
     */
    public static void $default$onDecoderInitialized(AnalyticsListener instance,
                                                     EventTime eventTime,
                                                     int trackType,
                                                     String decoderName,
                                                     long initializationDurationMs) {
    }

    public static void $default$onRenderedFirstFrame(AnalyticsListener instance, EventTime eventTime, Surface surface) {}

    /**
     * Width, height, unapplied rotation and pixel ratio are all ignored, so nothing is resized
     * here.
     */
    public static void $default$onVideoSizeChanged(AnalyticsListener instance, EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}

    public static void $default$onAudioAttributesChanged(AnalyticsListener instance, EventTime eventTime, AudioAttributes audioAttributes) {}

    /**
     * The volume value is discarded.
     */
    public static void $default$onVolumeChanged(AnalyticsListener instance, EventTime eventTime, float volume) {}

    /**
     * Apart from the error callback below, the DRM callbacks carry only EventTime, and every one
     * of their bodies is empty.
     */
    public static void $default$onDrmSessionAcquired(AnalyticsListener instance, EventTime eventTime) {}

    public static void $default$onDrmKeysLoaded(AnalyticsListener instance, EventTime eventTime) {}

    /**
     * The Exception from the DRM session manager is neither rethrown nor logged.
     */
    public static void $default$onDrmSessionManagerError(AnalyticsListener instance, EventTime eventTime, Exception error) {}

    public static void $default$onDrmKeysRestored(AnalyticsListener instance, EventTime eventTime) {}

    public static void $default$onDrmKeysRemoved(AnalyticsListener instance, EventTime eventTime) {}

    public static void $default$onDrmSessionReleased(AnalyticsListener instance, EventTime eventTime) {}
}
