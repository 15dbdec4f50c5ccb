/*
 * Backs a ListView of top songs. Each row shows name, artist, sing count, an options control and a
 * record control that appears only when the song has lyrics. A tap is debounced by one 600 ms
 * window shared by all rows. It then opens a dialog through the dialog listener when a
 * session_token is stored, or otherwise starts the player or sing mode. Opening the player stores
 * the song in songPlay; a later update call redraws everything after a premium change, or copies
 * the stored like count back onto that row.
 */
package com.cylatro.presentation.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.ISendableSong;
import com.cylatro.entity.Song;
import com.cylatro.entity.TopSongTab;
import com.cylatro.entity.Top_Songs;
import com.cylatro.entity.User;
import com.cylatro.helper.ExtensionUtils;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.base.PlayerResponseActivity;
import com.cylatro.presentation.listeners.IDialogTopSongListener;
import com.cylatro.presentation.listeners.ILrcSongListener;
import com.cylatro.presentation.player.PlayerActivity;
import com.cylatro.presentation.view.RecordLayout;
import com.cylatro.presentation.view.SingLayout;
import com.cylatro.presentation.view.SongOptions;
import com.cylatro.repository.AccountRepository;
import com.cylatro.repository.RecordsRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AdapterTopSong extends BaseAdapter {

    /**
     * Never null after construction, since a null argument becomes an empty ArrayList.
     */
    public List<Top_Songs> songs;
    public Fragment fragment;
    public ILrcSongListener listener;
    public LayoutInflater inflater;
    public IDialogTopSongListener dialogListener;
    public AccountRepository accountRepository;
    public RecordsRepository recordsRepository;
    public ProgressBar loadView;
    public AppPreferences preferences;
    /**
     * Premium flag of the stored user when the adapter was made; update compares against it to
     * detect a change.
     */
    public boolean isPremium;
    public TopSongTab currentTab;
    /**
     * Row last sent to the player, kept until update consumes it; null means nothing is pending.
     */
    public ISendableSong songPlay = null;
    /**
     * Starts at construction time, so taps within 600 ms of creating the adapter are ignored.
     */
    public long lastClickTime = System.currentTimeMillis();
    public static final long CLICK_TIME_INTERVAL = 600;

    public AdapterTopSong(Fragment fragment, List<Top_Songs> songs, ILrcSongListener listener, ProgressBar loadView, TopSongTab currentTab) {
        this.fragment = fragment;
        this.listener = listener;
        this.currentTab = currentTab;

        if (songs != null) {
            this.songs = songs;
        } else {
            this.songs = new ArrayList<>();
        }
        preferences = new AppPreferences(fragment.getContext());
        isPremium = new AppPreferences(fragment.getContext()).getUser(fragment.getContext().getString(R.string.value_key_user)).getPremium();
        inflater = (LayoutInflater) fragment.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        accountRepository = AccountRepository.getInstance(preferences);
        recordsRepository = RecordsRepository.getInstance();
        this.loadView = loadView;
    }

    /**
     * Appends to the same backing list and redraws all rows; the argument must not be null.
     */
    public void addList(List<Top_Songs> list) {
        songs.addAll(list);
        AdapterTopSong.this.notifyDataSetChanged();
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
        return position;
    }

    private Bundle setLrcSong(ISendableSong song) {
        Bundle args = new Bundle();
        args.putSerializable(fragment.getContext().getString(R.string.flag_entity), song);
        return args;
    }

    private Bundle setMoreSongs(ArrayList<Song> songs) {
        Bundle args = new Bundle();
        args.putSerializable(fragment.getContext().getString(R.string.flag_entity), songs);
        return args;
    }

    /**
     * Hides the badge for every row, whatever the song.
     */
    private void setupVipLabel(ViewHolder holder, Top_Songs song) {
        holder.vipLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Top_Songs song = songs.get(position);

        ViewHolder holder;
        // Only a fresh view gets a new holder stored in its tag; recycled views take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_top_song, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(song.getName());
        holder.subname.setText(song.getArtist_name());
        holder.songcount.setText(String.valueOf(song.getSing_song()));

        // The record control shows when either duet lyrics or plain lyrics are present. The same
        // test decides between sing mode and the player on tap.
        if(!TextUtils.isEmpty(song.getDuet_lrc())){
            holder.cRecord.setVisibility(View.VISIBLE);
        }
        else if(!TextUtils.isEmpty(song.getLrc())){
            holder.cRecord.setVisibility(View.VISIBLE);
        }
        else{
            holder.cRecord.setVisibility(View.GONE);
        }

        holder.options.init(song);

        setupVipLabel(holder, song);

        // Set again on each bind, so the listener captures this row's song and position.
        holder.item.setOnClickListener(v ->
                {
                    if (!validClickTimeInterval()) {
                        return;
                    }
                    song.getVideo();
                    // A non-empty stored session_token sends the tap only to the dialog listener.
                    // Without it, songs with neither lyric field go to the player and the rest go
                    // to sing mode.
                    if (preferences.getValue("session_token").length() > 0) {
                        showDialog(position);
                    } else {
                        if(TextUtils.isEmpty(song.getDuet_lrc()) && TextUtils.isEmpty(song.getLrc())){
                            showPlayer(song);
                        }
                        else
                        {
                            showSingMode(song);
                        }
                    }
                }
        );

        // Only the last row gets an extra 10 dp of bottom padding, added on top of its original
        // padding. Other rows get their original bottom padding back.
        if (position == songs.size() - 1) {
            int paddingLeft = convertView.getPaddingStart();
            int paddingTop = convertView.getPaddingTop();
            int paddingRight = convertView.getPaddingEnd();
            // basePaddingBottom was read when the holder was created, so rebinding a reused view
            // never stacks the extra space. With a base of 8 px and 10 dp equal to 20 px, the last
            // row gets 28 px each time.
            int paddingBottom = holder.basePaddingBottom;
            int heightInDP = 10;
            int heightInPX = ExtensionUtils.dpToPx(heightInDP, inflater.getContext());
            convertView.setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom + heightInPX);
        } else {
            convertView.setPaddingRelative(convertView.getPaddingStart(), convertView.getPaddingTop(), convertView.getPaddingEnd(), holder.basePaddingBottom);
        }

        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder but serves here only as the tag object of ListView rows. It
     * records the row's original bottom padding before any bind changes it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView position;
        public TextView name;
        public TextView subname;
        public TextView songcount;
        public RecordLayout cRecord;
        public SingLayout cSing;
        public SongOptions options;
        public TextView vipLabel;
        public LinearLayout item;
        public int basePaddingBottom;

        public ViewHolder(View view) {
            super(view);
            basePaddingBottom = view.getPaddingBottom();

            this.item = view.findViewById(R.id.item);
            this. name = view.findViewById(R.id.textview_rowmusicbook_title);
            this.subname = view.findViewById(R.id.subname);
            this.songcount = view.findViewById(R.id.songcount);
            this.cRecord = view.findViewById(R.id.containerRecord);
            this.cSing = view.findViewById(R.id.containerSing);
            options = view.findViewById(R.id.options);
            vipLabel = view.findViewById(R.id.textview_rowmusicbook_vip);
            options.setWhere("MusicBook");
            Utils.setAppFont(this.name);
            Utils.setAppFont(this.songcount);
        }
    }

    /**
     * Does nothing while no dialog listener is set.
     */
    private void showDialog(int index) {
        if (dialogListener != null) {
            dialogListener.showDialog(songs.get(index));
        }
    }

    /**
     * Wraps the tapped song in a one-item Song list under the flag_entity key and starts the
     * player in a new task. Keeping the song in songPlay lets update refresh its like count
     * afterwards.
     */
    private void showPlayer(ISendableSong song) {
        songPlay = song;
        Intent intent = new Intent(fragment.getContext(), PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.google.android.exoplayer.demo.action.VIEW_LIST");

        ArrayList<Song> list = new ArrayList<>();
        Song song2 = new Song(
                song.getId(),
                song.getVideo(),
                song.getName(),
                song.getArtist(),
                0,
                song.getVideo_buffer(),
                song.getLike(),
                new Date(),
                0,
                true,
                song.getMp3(),
                song.getLrc(),
                song.getIs_vip(),
                song.getTones(),
                song.getVideoVoice(),
                song.getDuet_lrc(),
                song.getPreviewAudio(),
                song.getAac()
        );

        list.add(song2);
        intent.putExtras(setMoreSongs(list));
        fragment.getContext().startActivity(intent);
    }

    /**
     * If the camera, audio or storage permission is missing, or the song is null, the song goes to
     * the listener for the permission flow. Otherwise a pick event is sent with the current tab
     * id, and the host activity opens sing mode with loadView. The host must be a
     * PlayerResponseActivity for that cast.
     */
    private void showSingMode(ISendableSong song) {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(fragment.getContext(), perms) || song == null) {
            listener.permissionsSong(song);
        }
        else {
            MPEvents.getInstance()
                    .sendPickSong(song, "MusicBook", currentTab.getId());
            ((PlayerResponseActivity)fragment.getActivity())
                    .goToSingMode(loadView, song, "MusicBook", "-1");
        }
    }

    public void setDialogListener(IDialogTopSongListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Called by the host to resync. A premium change clears songPlay and redraws all rows.
     * Otherwise a pending songPlay is looked up by id in DataModel, and on a hit its like count is
     * copied onto the row that indexOf finds for that same object. songPlay is cleared in either
     * case.
     */
    public void update() {
        AppPreferences preferences = new AppPreferences(fragment.getContext());
        User user = preferences.getUser(fragment.getContext().getString(R.string.value_key_user));
        if (isPremium != user.getPremium()) {
            isPremium = user.getPremium();
            songPlay = null;
            notifyDataSetChanged();
        } else if (songPlay != null) {
            DataModel dataModel = new DataModel(fragment.getContext());
            List<Song> tList = dataModel.getSongById(songPlay.getId().intValue());
            if (tList.size() > 0) {
                int index = songs.indexOf(songPlay);
                songs.get(index).setLike(tList.get(0).getLike());
                notifyDataSetChanged();
                songPlay = null;
            } else {
                songPlay = null;
            }
        }
    }

    /**
     * Example: the last accepted tap was at 1000 ms. A tap at 1400 gives 400 < 600, so it is
     * dropped without moving the mark. A tap at 1650 gives 650, so it is accepted and becomes the
     * new mark.
     */
    private boolean validClickTimeInterval() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;

        if (elapsedTime < CLICK_TIME_INTERVAL) {
            return false;
        }

        lastClickTime = currentClickTime;
        return true;
    }
}
