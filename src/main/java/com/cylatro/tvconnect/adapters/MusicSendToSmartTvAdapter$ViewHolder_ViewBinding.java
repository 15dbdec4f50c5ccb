/*
 * Copies seven child views of a song row into the matching ViewHolder fields, looking each one up
 * by resource id, and unbind() later sets those fields back to null. One binding instance serves
 * one holder: the constructor fills it, and unbind() may run once.
 */
package com.cylatro.tvconnect.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylatro.R;

public class MusicSendToSmartTvAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled; unbind() sets it to null, and that is how a second unbind() is
     * detected.
     */
    public MusicSendToSmartTvAdapter.ViewHolder target;

    @UiThread
    public MusicSendToSmartTvAdapter$ViewHolder_ViewBinding(MusicSendToSmartTvAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent from source,
        // so the row layout must contain all seven ids.
        target.tvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
        target.ivMusicSelected = Utils.findRequiredViewAsType(source, R.id.iv_music_selected, "field 'ivMusicSelected'", ImageView.class);
        target.tvArtistName = Utils.findRequiredViewAsType(source, R.id.tv_artist_name, "field 'tvArtistName'", TextView.class);
        target.ivOptionSong = Utils.findRequiredViewAsType(source, R.id.iv_option_song, "field 'ivOptionSong'", TextView.class);
        target.ivMoveSong = Utils.findRequiredViewAsType(source, R.id.iv_move_song, "field 'ivMoveSong'", ImageView.class);
        target.cVideo = Utils.findRequiredViewAsType(source, R.id.containerVideo, "field 'cVideo'", RelativeLayout.class);
        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicSendToSmartTvAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws, so each binding is released once
        // only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSongName = null;
        target.ivMusicSelected = null;
        target.tvArtistName = null;
        target.ivOptionSong = null;
        target.ivMoveSong = null;
        target.cVideo = null;
        target.video = null;
    }
}
