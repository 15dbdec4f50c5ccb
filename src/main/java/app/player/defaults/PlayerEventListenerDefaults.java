/*
 * Supplies empty static bodies for Player.EventListener callbacks, each taking the listener as its
 * first parameter and ignoring every argument, so any event routed here is dropped without effect.
 */
package app.player.defaults;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * {@link Player.EventListener} default methods.
 */
public final class PlayerEventListenerDefaults {

    public static void $default$onPlaybackParametersChanged(Player.EventListener instance, PlaybackParameters playbackParameters) {}

    public static void $default$onLoadingChanged(Player.EventListener instance, boolean isLoading) {}

    public static void $default$onSeekProcessed(Player.EventListener instance) {}

    /**
     * The ExoPlaybackException is neither rethrown nor logged.
     */
    public static void $default$onPlayerError(Player.EventListener instance, ExoPlaybackException error) {}

    /**
     * The discontinuity reason code is discarded.
     */
    public static void $default$onPositionDiscontinuity(Player.EventListener instance, int reason) {}

    public static void $default$onRepeatModeChanged(Player.EventListener instance, int repeatMode) {}

    public static void $default$onShuffleModeEnabledChanged(Player.EventListener instance, boolean shuffleModeEnabled) {}

    /**
     * Neither playWhenReady nor the playback state is recorded, so state changes leave no trace
     * here.
     */
    public static void $default$onPlayerStateChanged(Player.EventListener instance, boolean playWhenReady, int playbackState) {}

    /**
     * This form receives the new Timeline, its manifest object and the reason code, and ignores
     * all three.
     */
    public static void $default$onTimelineChanged(Player.EventListener instance,
                                                  Timeline timeline,
                                                  Object manifest,
                                                  int reason) {}

    /**
     * The track groups and the selections made from them are not read.
     */
    public static void $default$onTracksChanged(Player.EventListener instance,
                                                TrackGroupArray trackGroups,
                                                TrackSelectionArray trackSelections) {}
}
