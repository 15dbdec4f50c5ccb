// Stand-in for ExoMedia's VideoView (com.devbrackets.android:exomedia 4.x): a FrameLayout showing an ExoPlayer 2.14
// SimpleExoPlayer on a TextureView, with ExoMedia's prepared / completion / buffer listeners.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.cylatro.helper.LocalBackend;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Layout attributes are passed to FrameLayout and read no further, unlike ExoMedia's VideoView,
 * which reads its own XML attributes.
 */
public class VideoView extends FrameLayout {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnBufferUpdateListener {
        void onBufferingUpdate(int percent);
    }

    private final TextureView textureView;
    private SimpleExoPlayer player;
    private boolean prepared;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferUpdateListener onBufferUpdateListener;

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_READY && !prepared) {
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared();
            } else if (state == Player.STATE_ENDED && onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
            reportBuffer();
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            reportBuffer();
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.setVideoTextureView(textureView);
            player.addListener(listener);
        }
        prepared = false;
        player.stop();
        player.clearMediaItems();
        if (path == null) return;
        // The path goes through LocalBackend.local first, while ExoMedia plays the path's parsed
        // uri as given.
        player.setMediaItem(MediaItem.fromUri(LocalBackend.local(path)));
        player.prepare();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        onBufferUpdateListener = listener;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void seekTo(long milliSeconds) {
        if (player != null) player.seekTo(milliSeconds);
    }

    public void start() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    /** Plays the current video again from the start, also after it has completed. */
    public boolean restart() {
        if (player == null || player.getCurrentMediaItem() == null) return false;
        if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare();
        player.seekTo(0);
        player.setPlayWhenReady(true);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void reportBuffer() {
        if (onBufferUpdateListener != null && player != null) onBufferUpdateListener.onBufferingUpdate(player.getBufferedPercentage());
    }
}
