/*
 * Builds an ExoPlayer in code, queues one media item per song from the intent, and starts playing
 * at once. It pauses on stop and frees the player on destroy.
 */
package com.cylatro.presentation.player;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.entity.Song;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;

/**
 * Plays, one after another, the videos of the songs passed under flag_entity, through the app's media cache proxy.
 */
public class PlayerActivity extends AppCompatActivity {

    public SimpleExoPlayer player;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // The extra must be an ArrayList of Song; if it is missing, songs is null and the loop
        // below throws.
        ArrayList<Song> songs = (ArrayList<Song>) getIntent().getSerializableExtra(getString(R.string.flag_entity));
        for (Song song : songs) {
            // Items are queued in list order, so playback follows the order of the extra.
            player.addMediaItem(MediaItem.fromUri(KSApplication.getProxy().getProxyUrl(song.getVideo())));
        }
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing rather than releasing keeps the queue and position for when the activity comes
        // back.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player can no longer be used.
        player.release();
    }
}
