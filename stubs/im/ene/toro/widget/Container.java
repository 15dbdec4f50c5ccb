// Stand-in for Toro's Container (im.ene.toro3:toro): a RecyclerView that, whenever scrolling and layout settle, plays the first
// attached ToroPlayer holder (by player order) that wants to play, pauses the others, and releases holders that leave it.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import im.ene.toro.ToroPlayer;

public class Container extends RecyclerView {
    private final Runnable dispatch = this::dispatchPlayback;

    public Container(@NonNull Context context) {
        super(context);
    }

    public Container(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scheduleDispatch();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) scheduleDispatch();
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) release((ToroPlayer) holder);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(dispatch);
        for (ToroPlayer player : attachedPlayers()) release(player);
        super.onDetachedFromWindow();
    }

    private void scheduleDispatch() {
        removeCallbacks(dispatch);
        post(dispatch);
    }

    private static void release(ToroPlayer player) {
        if (player.isPlaying()) player.pause();
        player.release();
    }

    private List<ToroPlayer> attachedPlayers() {
        List<ToroPlayer> players = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer) players.add((ToroPlayer) holder);
        }
        Collections.sort(players, (a, b) -> Integer.compare(a.getPlayerOrder(), b.getPlayerOrder()));
        return players;
    }

    private void dispatchPlayback() {
        if (getScrollState() != SCROLL_STATE_IDLE || !isAttachedToWindow()) return;
        List<ToroPlayer> players = attachedPlayers();
        ToroPlayer chosen = null;
        for (ToroPlayer player : players) {
            if (player.wantsToPlay()) {
                chosen = player;
                break;
            }
        }
        for (ToroPlayer player : players) {
            if (player != chosen && player.isPlaying()) player.pause();
        }
        if (chosen != null && !chosen.isPlaying()) {
            chosen.initialize(this, chosen.getCurrentPlaybackInfo());
            chosen.play();
        }
    }
}
