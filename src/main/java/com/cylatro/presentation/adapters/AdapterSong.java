/*
 * Lists songs, mostly search results, in a RecyclerView using the row_simple layout, and routes a
 * tap on a row to the right screen. The constructor reads the premium flag from the stored user
 * and starts an asynchronous query for whether the pay view is enabled. Until that answer arrives,
 * payViewEnabled stays true. On tap, a shared 600 ms debounce runs first. A non-empty session
 * token then sends the song to the dialog listener. Otherwise a VIP song for a non-premium user
 * goes to the premium-deals listener, a song with lyrics goes to sing mode, and any other song
 * opens PlayerActivity. update() re-reads the user and copies stored like states back into the
 * rows.
 */
package com.cylatro.presentation.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.helper.MPEvents;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.listeners.IDialogListener;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.listeners.IPremiumDealsListener;
import com.cylatro.presentation.player.PlayerActivity;
import com.cylatro.presentation.view.DisplayLayout;
import com.cylatro.presentation.view.RecordLayout;
import com.cylatro.presentation.view.SingLayout;
import com.cylatro.presentation.view.SongOptions;
import com.cylatro.realtime.FirebaseDatabaseProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.repository.AccountRepository;
import com.cylatro.repository.RecordsRepository;
import com.cylatro.util.CustomContinuation;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

public class AdapterSong extends RecyclerView.Adapter<AdapterSong.ViewHolder> {
    public List<Song> songs;
    public DataModel model;
    public Activity activity;
    public String textSearch;
    public ILrcSongListener listener;
    public Context context;
    public AppPreferences mPreferences;
    public IDialogListener mListener;
    public boolean showLike;
    public ProgressBar loadView;
    public boolean isPremium;
    public IPremiumDealsListener premiumDealsListener;
    public boolean mixpanelSearch;
    public AccountRepository accountRepository;
    public RecordsRepository recordsRepository;
    /**
     * Minimum gap in milliseconds between two accepted row taps.
     */
    public static final long CLICK_TIME_INTERVAL = 600;
    /**
     * Starts at construction time, so any tap within 600 ms of creating the adapter is ignored.
     */
    public long lastClickTime = System.currentTimeMillis();
    public RealtimeDatabaseProvider realtimeDatabase;
    public boolean payViewEnabled = true;

    public AdapterSong(Activity activity, ILrcSongListener listener, List<Song> data, String text, IDialogListener dialogListener, boolean showLike, ProgressBar loadView){
        this.activity = activity;
        this.context = activity;
        this.songs = data;
        this.showLike = showLike;
        this.model = new DataModel(activity);
        this.textSearch = text;
        this.mListener = dialogListener;
        this.listener = listener;
        this.loadView = loadView;
        this.mPreferences = new AppPreferences(context);
        // Assumes a user is already stored under the value_key_user key; the premium flag is read
        // only here and in update().
        this.isPremium = mPreferences.getUser(context.getString(R.string.value_key_user)).getPremium();
        this.mixpanelSearch = false;
        this.accountRepository = AccountRepository.getInstance(mPreferences);
        this.recordsRepository = RecordsRepository.getInstance();
        this.realtimeDatabase = new FirebaseDatabaseProvider();

        getShowPayView();
    }

    /**
     * The result arrives through the continuation callback and overwrites payViewEnabled. Until
     * then, and after a failure, the field keeps its previous value, which starts as true.
     */
    private void getShowPayView() {
        realtimeDatabase.isPayViewEnabled(new CustomContinuation<Boolean>() {
            @Override
            public void resume(Boolean aBoolean) {
                payViewEnabled = aBoolean;
            }

            // A failure is ignored, leaving the VIP gate on its current setting.
            @Override
            public void resumeWithException(@NotNull Throwable throwable) {

            }

            @NotNull
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getIO();
            }
        });
    }

    public void setPremiumDealsListener(IPremiumDealsListener listener) {
        premiumDealsListener = listener;
    }

    public void disableMixpanelSearch() {
        mixpanelSearch = true;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, as in the other adapters in this package.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, subname;
        public LinearLayout item;
        public SongOptions options;
        public DisplayLayout cVideo;
        public RecordLayout cRecord;
        public SingLayout cSing;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            subname = itemView.findViewById(R.id.subname);
            item = itemView.findViewById(R.id.item);
            cVideo = (DisplayLayout) itemView.findViewById(R.id.containerVideo);
            cRecord = (RecordLayout) itemView.findViewById(R.id.containerRecord);
            cSing = (SingLayout) itemView.findViewById(R.id.containerSing);
            options = itemView.findViewById(R.id.options);
            // Every row's options view is tagged with the "Search" origin.
            options.setWhere("Search");
        }
    }


    @Override
    public AdapterSong.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple, parent, false);
        return new AdapterSong.ViewHolder(v);
    }

    public void update() {
        this.model = new DataModel(context);
        mPreferences = new AppPreferences(context);
        User user = this.mPreferences.getUser(context.getString(R.string.value_key_user));

        // A premium change redraws every row and returns early, so the like sync below waits for
        // the next call.
        if (this.isPremium != user.getPremium()) {
            this.isPremium = user.getPremium();
            notifyDataSetChanged();
            return;
        }
        // For each listed song, looks up the stored copy by id. Songs not found are skipped. When
        // the like state differs, it is copied over and only that row is redrawn.
        for (int i=0; i<songs.size(); i++) {
            Song song = songs.get(i);
            List<Song> foundList = this.model.getSongById(song.getId().intValue());
            if (foundList.size() == 0) {
               continue;
            }
            Song found = foundList.get(0);
            if (!found.getLike().equals(song.getLike())) {
                song.setLike(found.getLike());
                notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onBindViewHolder(final AdapterSong.ViewHolder holder, final int position) {
        final Song song = songs.get(position);

        // showLike is fixed at construction, so hiding without ever resetting to VISIBLE gives the
        // same result on every recycled row.
        if (!showLike) {
            holder.options.setVisibility(View.INVISIBLE);
        }

        holder.name.setText(song.getName());
        holder.subname.setText(song.getArtist());

        // Karaoke songs hide the video container; other songs show it, which also resets recycled
        // rows.
        if(song.getIs_karaoke()){
            holder.cVideo.setVisibility(View.GONE);
        } else {
            holder.cVideo.setVisibility(View.VISIBLE);
        }

        // The record container shows when either duet lyrics or normal lyrics are non-empty.
        if (song.getDuet_lrc() != null && !song.getDuet_lrc().isEmpty()) {
            holder.cRecord.setVisibility(View.VISIBLE);
        } else {
            if (song.getLrc() != null && !song.getLrc().isEmpty()) {
                holder.cRecord.setVisibility(View.VISIBLE);
            } else {
                holder.cRecord.setVisibility(View.GONE);
            }
        }

        holder.item.setOnClickListener(view -> {
            // Taps rejected by the debounce do nothing at all.
            if (!validClickTimeInterval()) return;

            // A single-song list, used only by the plain player path.
            ArrayList<Song> songs = new ArrayList<Song>();
            songs.add(song);
            // A logged-in session always takes the dialog path, even for VIP songs; with no dialog
            // listener the tap does nothing.
            if (mPreferences.getValue("session_token").length() > 0) {
                if (mListener != null) {
                    mListener.showDialog(song);
                }
            } else {
                // The VIP gate is checked first. A null is_vip counts as not VIP. With
                // payViewEnabled false, VIP songs fall through to the lyric and player branches.
                if (payViewEnabled && !isPremium && song.getIs_vip() != null && song.getIs_vip()) {
                    showPremiumDeals(song);
                } else if (song.getDuet_lrc() != null && !song.getDuet_lrc().isEmpty()) {
                    showNewPlayer(song);
                }  else if (song.getLrc() != null && !song.getLrc().isEmpty()) {
                    showNewPlayer(song);
                } else {
                    showPlayer(songs);
                }
            }
        });

        // Options are bound even when hidden, so they always reflect the current song.
        holder.options.init(song);
    }

    /**
     * Example: lastClickTime 1000, a tap at 1500 gives 500 < 600 and is rejected without moving
     * lastClickTime, so a tap at 1700 (700 ≥ 600) is accepted. The timestamp is shared by all
     * rows.
     */
    private boolean validClickTimeInterval() {
        long now = System.currentTimeMillis();
        if ((now - lastClickTime) < CLICK_TIME_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Wraps the list under the flag_entity key, which PlayerActivity receives through the intent
     * extras.
     */
    private Bundle setMoreSongs(ArrayList<Song> list)
    {
        Bundle b = new Bundle();
        b.putSerializable(context.getString(R.string.flag_entity), list);
        return b;
    }

    private void showPremiumDeals(ISendableSong song) {
        if (this.premiumDealsListener != null) {
            this.premiumDealsListener.showPremiumDeals(song);
        }
    }

    /**
     * Needs camera, audio recording and storage write permissions together.
     */
    private void showNewPlayer(ISendableSong song)
    {
        String[] perms = {  Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // If any permission is missing, or the song is null, the song goes to the listener's
        // permissionsSong instead of opening sing mode.
        if (!EasyPermissions.hasPermissions(this.context, perms) || song == null) {
            listener.permissionsSong(song);
            return;
        }

        // Casts the song to Song and the activity to PlayerResponseActivity, so both must really
        // be those types.
        MPEvents.getInstance().sendPickSong((Song)song, "Search");
        ((PlayerResponseActivity)activity).goToSingMode(loadView, song, "Search", "-1", null, "Song");
    }

    /**
     * Opens PlayerActivity in a new task with the fixed view-list action and the songs Bundle as
     * extras.
     */
    private void showPlayer(ArrayList<Song> songs) {
        Intent i = new Intent(context, PlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
        i.putExtras(setMoreSongs(songs));
        context.startActivity(i);
    }
}
