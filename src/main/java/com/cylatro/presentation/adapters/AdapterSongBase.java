/*
 * Backs a ListView-style song list with a BaseAdapter, reusing row_simple rows through a tag-held
 * view holder. Row setup and tap routing mirror the RecyclerView song adapter: debounce, dialog
 * for a logged-in session, VIP gate, sing mode for songs with lyrics, otherwise PlayerActivity.
 * Here, whether the like options are visible comes from stored preferences. The analytics and
 * sing-mode origin label depends on which activity the context is. The plain-player path remembers
 * the song it opened in songPlay, so a later update() can sync that one song's like state. Ids are
 * song ids and are declared stable.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.helper.MPEvents;
import com.cylatro.presentation.activity.ArtistActivity;
import com.cylatro.presentation.activity.FavoriteSongsActivity;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.activity.PlaylistDetailActivity;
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
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

public class AdapterSongBase extends BaseAdapter {
    public List<Song> songs;
    public ISendableSong songPlay;
    public Context context;
    public IDialogListener dialogListener;
    public ILrcSongListener listener;
    public AppPreferences preferences;
    public ProgressBar loadView;
    public boolean isPremium;
    public IPremiumDealsListener premiumDealsListener;
    public AccountRepository accountRepository;
    public RecordsRepository recordsRepository;
    public String where;
    /**
     * Passed unchanged to goToSingMode; null when built through the shorter constructor.
     */
    @Nullable
    public String searchType;
    public static final long CLICK_TIME_INTERVAL = 600;
    /**
     * Starts at construction time, so taps in the first 600 ms are ignored.
     */
    public long lastClickTime = System.currentTimeMillis();
    public LayoutInflater inflater;
    public boolean showLike;
    public RealtimeDatabaseProvider realtimeDatabase;
    /**
     * Stays true until the realtime query answers, and also after a failed query.
     */
    public boolean payViewEnabled = true;

    /**
     * The session-token check uses length > 1, unlike the > 0 check in the tap handler. Example:
     * token "ab", is_bar "true", name_bar "other" returns false and hides options; a token of one
     * character, or is_bar not "true", returns true.
     */
    private boolean getShowLike() {
        AppPreferences appPreferences = new AppPreferences(context);
        String nameBar = "";
        if (appPreferences.getValue("session_token").length() > 1 && Boolean.parseBoolean(appPreferences.getValue("is_bar"))) {
            nameBar = appPreferences.getValue("name_bar");
            return nameBar.equals("kanto");
        } else {
            return true;
        }
    }

    public AdapterSongBase(Context context, ILrcSongListener listener, List<Song> data, ProgressBar loadView, String where)
    {
        this(context, listener, data, loadView, where, null);
    }

    public AdapterSongBase(Context context, ILrcSongListener listener, List<Song> data, ProgressBar loadView, String where, @Nullable String searchType) {
        this.context = context;
        this.listener = listener;
        // Runs before preferences is assigned; this works because getShowLike builds its own
        // AppPreferences.
        this.showLike = getShowLike();
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // A null list becomes empty so getCount and getView never see null.
        if (data != null) {
            this.songs = data;
        }  else {
            this.songs = new ArrayList<Song>();
        }

        this.preferences = new AppPreferences(this.context);
        // Assumes a user is stored under the value_key_user key.
        this.isPremium = new AppPreferences(context).getUser(context.getString(R.string.value_key_user)).getPremium();
        this.accountRepository = AccountRepository.getInstance(preferences);
        this.recordsRepository = RecordsRepository.getInstance();
        this.where = where;
        this.searchType = searchType;
        this.loadView = loadView;
        this.realtimeDatabase = new FirebaseDatabaseProvider();

        getShowPayView();
    }

    private void getShowPayView() {
        realtimeDatabase.isPayViewEnabled(new CustomContinuation<Boolean>() {
            @Override
            public void resume(Boolean aBoolean) {
                payViewEnabled = aBoolean;
            }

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

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unboxes the song's Long id. hasStableIds below relies on these ids being unique within
        // the list.
        return songs.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public static class ViewHolder {
        public LinearLayout item;
        public TextView name;
        public TextView subname;
        public SongOptions options;

        public DisplayLayout cVideo;
        public RecordLayout cRecord;
        public SingLayout cSing;

        /**
         * Only this adapter builds holders, inside getView.
         */
        private ViewHolder() {}
    }

    private boolean validClickTimeInterval() {
        long now = System.currentTimeMillis();
        if ((now - lastClickTime) < CLICK_TIME_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public void setPremiumDealsListener(IPremiumDealsListener listener) {
        premiumDealsListener = listener;
    }

    public View getView(final int i, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows are inflated and their holder is stored as the view tag. Recycled rows read the
        // holder back instead of repeating findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.row_simple, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.item = view.findViewById(R.id.item);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.subname = view.findViewById(R.id.subname);
            viewHolder.cVideo = (DisplayLayout) view.findViewById(R.id.containerVideo);
            viewHolder.cRecord = (RecordLayout) view.findViewById(R.id.containerRecord);
            viewHolder.cSing = (SingLayout) view.findViewById(R.id.containerSing);
            viewHolder.options = view.findViewById(R.id.options);
            viewHolder.options.setWhere("Playlist");
            // Set only when a row is first created; that is enough because showLike never changes
            // after construction.
            if (!this.showLike) {
                viewHolder.options.setVisibility(View.INVISIBLE);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if(this.songs.get(i).getIs_karaoke()){
            viewHolder.cVideo.setVisibility(View.GONE);
        }
        else{
            viewHolder.cVideo.setVisibility(View.VISIBLE);
        }

        // Only normal lyrics are checked here; duet lyrics do not show the record container in
        // this adapter.
        if (this.songs.get(i).getLrc() != null && !this.songs.get(i).getLrc().isEmpty()) {
            viewHolder.cRecord.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cRecord.setVisibility(View.GONE);
        }

        viewHolder.name.setText(this.songs.get(i).getName());
        viewHolder.subname.setText(this.songs.get(i).getArtist());
        viewHolder.options.init(this.songs.get(i));

        // A new listener is attached on every getView call, capturing this row's index i.
        viewHolder.item.setOnClickListener(view1 -> {
            if (!validClickTimeInterval()) return;
            String videoUrl = songs.get(i).getVideo();
            ArrayList<Song> list = new ArrayList<>();
            list.add(songs.get(i));
            // A logged-in session always goes to the dialog, even for VIP songs.
            if (preferences.getValue("session_token").length() > 0) {
                showDialog(i);
            } else {
                // The VIP gate comes first, and a null is_vip counts as not VIP. Songs with lyrics
                // then open sing mode; the rest open the plain player.
                if (payViewEnabled && !isPremium && songs.get(i).getIs_vip() != null && songs.get(i).getIs_vip()) {
                    showPremiumDeals(songs.get(i));
                } else if (songs.get(i).getLrc() != null && !songs.get(i).getLrc().isEmpty()) {
                    showNewPlayer(songs.get(i));
                } else {
                    showPlayer(list);
                }
            }
        });

        return view;
    }

    public void setDialogListener(IDialogListener listener) {
        this.dialogListener =  listener;
     }

    private void showDialog(int i) {
        // With no dialog listener set, the tap does nothing.
        if (this.dialogListener != null) {
            this.dialogListener.showDialog(this.songs.get(i));
        }
    }

    private void showPremiumDeals(ISendableSong song) {
        if (this.premiumDealsListener != null) {
            this.premiumDealsListener.showPremiumDeals(song);
        }
    }

    private void showNewPlayer(ISendableSong song) {
        String[] perms = {  Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // If any permission is missing, or the song is null, the song goes to the listener's
        // permissionsSong instead.
        if (!EasyPermissions.hasPermissions(this.context, perms) || song == null) {
            listener.permissionsSong(song);
            return;
        }

        // A non-activity context ends the tap silently.
        if (!(this.context instanceof Activity)) {
            return;
        }

        // The cast happens before the type checks below, so any activity context here must be a
        // PlayerResponseActivity.
        PlayerResponseActivity responseActivity = ((PlayerResponseActivity)context);
        // The origin label follows the host screen: MainActivity gives "Browse",
        // FavoriteSongsActivity "Favorites", ArtistActivity the where value, and
        // PlaylistDetailActivity "Playlist". Any other activity opens nothing.
        if (context instanceof MainActivity) {
            MPEvents.getInstance().sendPickSong((Song)song, "Browse");
            responseActivity.goToSingMode(loadView, song, "Browse", "-1", null, searchType);
        } else if (context instanceof FavoriteSongsActivity) {
            MPEvents.getInstance().sendPickSong((Song)song, "Favorites");
            responseActivity.goToSingMode(loadView, song, "Favorites", "-1", null, searchType);
        } else if (context instanceof ArtistActivity) {
            MPEvents.getInstance().sendPickSong((Song)song, this.where);
            responseActivity.goToSingMode(loadView, song, this.where, "-1", null, searchType);
        } else if (context instanceof  PlaylistDetailActivity) {
            MPEvents.getInstance().sendPickSong((Song)song, "Playlist");
            responseActivity.goToSingMode(loadView, song, "Playlist", "-1", null, searchType);
        }
    }

    private void showPlayer(ArrayList<Song> songs) {
        // Remembers the opened song so update() can sync its like state when the player returns.
        songPlay = songs.get(0);
        Intent i = new Intent(context, PlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");
        i.putExtras(setMoreSongs(songs));
        // Only MainActivity ("Playlist") and FavoriteSongsActivity ("Favorites") send a pick
        // event; other contexts open the player without one.
        if (context instanceof MainActivity)
            MPEvents.getInstance().sendPickSong((Song)songPlay, "Playlist");
        else if (context instanceof FavoriteSongsActivity)
            MPEvents.getInstance().sendPickSong((Song)songPlay, "Favorites");
        context.startActivity(i);
    }

    private Bundle setMoreSongs(ArrayList<Song> list)
    {
        Bundle b = new Bundle();
        b.putSerializable(context.getString(R.string.flag_entity), list);
        return b;
    }

    /**
     * Does not redraw, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public void update() {
        this.preferences = new AppPreferences(context);
        User user = this.preferences.getUser(context.getString(R.string.value_key_user));

        // A premium change redraws every row and returns, leaving songPlay set for the next call.
        if (this.isPremium != user.getPremium()) {
            this.isPremium = user.getPremium();
            notifyDataSetChanged();
            return;
        }

        // Runs only after the plain player was opened from this adapter.
        if (songPlay == null) return;
        DataModel model = new DataModel(context);
        List<Song> foundList = model.getSongById(songPlay.getId().intValue());
        // If the song is no longer stored, the pending sync is dropped.
        if (foundList.size() == 0) {
            songPlay = null;
            return;
        }
        Song song = foundList.get(0);
        // indexOf compares with Song.equals, so the like state is copied only if the played song
        // still matches an entry in the current list.
        int index = songs.indexOf(songPlay);
        if (index >= 0) {
            songs.get(index).setLike(song.getLike());
        }
        notifyDataSetChanged();
        // Cleared so each opened song is synced at most once.
        songPlay = null;
    }
}
