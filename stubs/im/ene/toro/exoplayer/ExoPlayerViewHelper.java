// Stand-in for Toro's ExoPlayerViewHelper (im.ene.toro3:toro-ext-exoplayer): an ExoPlayer 2.14 SimpleExoPlayer for one
// ToroPlayer's PlayerView and video uri, reporting its state to the added ToroPlayer.EventListeners.
package im.ene.toro.exoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class ExoPlayerViewHelper {
    private final ToroPlayer player;
    private final Uri uri;
    private final List<ToroPlayer.EventListener> listeners = new CopyOnWriteArrayList<>();
    private SimpleExoPlayer exoPlayer;
    private PlaybackInfo playbackInfo = new PlaybackInfo();

    private final Player.Listener stateListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            reportState();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            reportState();
        }

        @Override
        public void onRenderedFirstFrame() {
            for (ToroPlayer.EventListener listener : listeners) listener.onFirstFrameRendered();
        }
    };

    public ExoPlayerViewHelper(ToroPlayer player, Uri uri) {
        this.player = player;
        this.uri = uri;
    }

    public void addPlayerEventListener(ToroPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void initialize(Container container, PlaybackInfo playbackInfo) {
        if (exoPlayer != null) return;
        if (playbackInfo != null) this.playbackInfo = playbackInfo;
        PlayerView view = (PlayerView) player.getPlayerView();
        exoPlayer = new SimpleExoPlayer.Builder(view.getContext()).build();
        exoPlayer.addListener(stateListener);
        view.setPlayer(exoPlayer);
        exoPlayer.setMediaItem(MediaItem.fromUri(uri), this.playbackInfo.getResumePosition());
        exoPlayer.prepare();
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        if (exoPlayer != null) {
            playbackInfo = new PlaybackInfo(exoPlayer.getCurrentWindowIndex(), Math.max(0, exoPlayer.getCurrentPosition()));
        }
        return playbackInfo;
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public void play() {
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);
    }

    public void release() {
        if (exoPlayer == null) return;
        getLatestPlaybackInfo();
        PlayerView view = (PlayerView) player.getPlayerView();
        if (view.getPlayer() == exoPlayer) view.setPlayer(null);
        exoPlayer.removeListener(stateListener);
        exoPlayer.release();
        exoPlayer = null;
    }

    private void reportState() {
        int state = exoPlayer.getPlaybackState();
        for (ToroPlayer.EventListener listener : listeners) {
            if (state == Player.STATE_BUFFERING) listener.onBuffering();
            else if (state == Player.STATE_ENDED) listener.onCompleted();
            else if (state == Player.STATE_READY && exoPlayer.getPlayWhenReady()) listener.onPlaying();
            else if (state == Player.STATE_READY) listener.onPaused();
        }
    }
}
