/*
 * Shows FBSong rows in a RecyclerView and marks the row at currentPosition as playing, with a
 * check icon and a blue title. Karaoke rows show a signed tone label and hide the video badge;
 * other rows show the badge. A row tap goes from ViewHolder.onClick through clickItem to
 * ItemSendListener.onSend. The move button opens a popup whose actions go to the delete listener
 * or to onSend. Callers keep currentPosition in step through updateIsPlaying and moveIsPlaying,
 * and replace the data through setSongs.
 */
package com.cylatro.tvconnect.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylatro.R;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.adapters.listener.OnItemClickListener;
import com.cylatro.presentation.listeners.ISmartSongItemListListener;
import com.cylatro.presentation.listeners.ItemSendListener;
import com.cylatro.tvconnect.data.FBSong;

import java.util.ArrayList;
import java.util.List;

public class MusicSendToSmartTvAdapter extends RecyclerView.Adapter<MusicSendToSmartTvAdapter.ViewHolder> implements OnItemClickListener {

    /**
     * Holds the list passed to the constructor as given; setSongs swaps in a copy of a new list.
     */
    public List<FBSong> songs;

    public Context context;

    /**
     * Index of the playing row. It starts at 0, so the first row is highlighted until
     * updateIsPlaying runs.
     */
    public int currentPosition;

    public ItemSendListener<FBSong> listener;

    public ISmartSongItemListListener deleteListener;

    public MusicSendToSmartTvAdapter(List<FBSong> songs, Context context, ItemSendListener<FBSong> listener,
                                     ISmartSongItemListListener deleteListener) {
        this.songs = songs;
        this.context = context;
        this.listener = listener;
        this.deleteListener = deleteListener;
        currentPosition = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_send_to_smart_tv, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FBSong song = songs.get(position);

        holder.tvSongName.setText(song.getName());
        // customizeUsername replaces the artist text with the gray username, and the append below
        // adds to that text; swapping these two steps would drop the artist part. Example:
        // username "u1" and artist "A" give "u1 - A" with only "u1" gray, and a null username
        // gives " - A".
        customizeUsername(holder, song.getUsername());

        String msg = " - " + song.getArtist();
        holder.tvArtistName.append(msg);

        holder.tvSongName.setTextColor(getSongColor(position));

        // The check icon shows only on the current row; GONE frees its space on the other rows.
        holder.ivMusicSelected.setVisibility(currentPosition == position ? View.VISIBLE : View.GONE);

        holder.ivOptionSong.setTypeface(Utils.getAppFontBoldTypeFace());

        if (song.isKaraoke()) {
            holder.cVideo.setVisibility(View.GONE);
        } else {
            holder.cVideo.setVisibility(View.VISIBLE);
        }

        holder.video.setTypeface(Utils.getAppFontSemiBoldTypeFace());

        // getTone also sets the label's visibility, so the text and the visibility are decided
        // together.
        holder.ivOptionSong.setText(getTone(holder, song.isKaraoke(), song.getCurrentTone()));

        // The move button is hidden only on a playing row that is not karaoke; every other row
        // gets the popup listener.
        if (currentPosition == holder.getAdapterPosition() && !song.isKaraoke()) {
            holder.ivMoveSong.setVisibility(View.INVISIBLE);
        } else {
            holder.ivMoveSong.setVisibility(View.VISIBLE);
            holder.ivMoveSong.setOnClickListener((view) -> {
                // getAdapterPosition() is -1 while the row is being removed, so a tap at that
                // moment opens no menu. The position is read at tap time, not at bind time.
                if (holder.getAdapterPosition() >= 0)
                    createPopUpMenu(song, holder.ivMoveSong, holder.getAdapterPosition());
            });
        }

    }

    /**
     * Resets the artist text on every bind, so a recycled row never keeps the previous song's
     * text; a null username gives an empty string.
     */
    private void customizeUsername(ViewHolder holder, String username) {

        if (username != null) {

            SpannableString spannableString = new SpannableString(username);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.colorGray)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvArtistName.setText(spannableString);

        } else {
            holder.tvArtistName.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Called by ViewHolder.onClick with a non-negative adapter position.
     */
    @Override
    public void clickItem(final int position) {
        final FBSong song = songs.get(position);

        listener.onSend(song);
    }

    private int getSongColor(int position) {
        return currentPosition == position ? context.getResources().getColor(R.color.colorBlueLight)
                : context.getResources().getColor(R.color.colorBlack);
    }

    /**
     * Keeps the playing index on the same song when that song is one end of the move, then lets
     * RecyclerView animate. Example: with current 3, move(3, 1) sets current to 1; with current 1,
     * it sets current to 3; with current 2, nothing changes.
     */
    public void moveIsPlaying(int from, int to) {
        if (currentPosition == from) {
            currentPosition = to;
        } else if (currentPosition == to) {
            currentPosition = from;
        }

        notifyItemMoved(from, to);
    }

    /**
     * Because of the copy, later changes to the caller's list do not reach the adapter until
     * setSongs is called again.
     */
    public void setSongs(List<FBSong> songs) {
        this.songs = new ArrayList<>(songs);
        notifyDataSetChanged();
    }

    /**
     * Matches by uid over the whole list, so with duplicate uids the last match wins, and with no
     * match currentPosition stays as it was. Every row is then rebound so the highlight moves.
     */
    public void updateIsPlaying(FBSong currentPlaying) {

        for (int i = 0; i < this.songs.size(); i++) {

            if (this.songs.get(i).getUid().equals(currentPlaying.getUid())) {
                currentPosition = i;
            }
        }

        notifyDataSetChanged();
    }

    // Returns the tone label and shows the tone view only for karaoke songs
    private String getTone(ViewHolder holder, boolean isKaraoke, int currentTone) {

        // Examples: tone -2 gives "-2" and tone 3 gives "+3". Tone 0 gives "" with the label
        // INVISIBLE, so it keeps its space. Non-karaoke rows hide the label with GONE.
        if (!isKaraoke) {
            holder.ivOptionSong.setVisibility(View.GONE);
        } else {
            if (currentTone != 0) {
                if (currentTone < 0) {
                    holder.ivOptionSong.setVisibility(View.VISIBLE);
                    return "" + currentTone;
                } else {
                    holder.ivOptionSong.setVisibility(View.VISIBLE);
                    return "+" + currentTone;
                }
            } else {
                holder.ivOptionSong.setVisibility(View.INVISIBLE);
            }
        }

        return "";
    }

    /**
     * The playing row gets its own menu. Other karaoke rows get the menu with settings, and the
     * rest get the menu without settings.
     */
    private void createPopUpMenu(FBSong song, View anchor, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);

        if (position == currentPosition) {
            popupMenu.inflate(R.menu.menu_current_song_item);
        } else {
            if (song.isKaraoke()) {
                popupMenu.inflate(R.menu.menu_song_item);
            } else {
                popupMenu.inflate(R.menu.menu_song_item_no_settings);
            }
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            int idItem = item.getItemId();

            // Delete and tone actions pass the row position to deleteListener. Play sends
            // songs.get(position) as read when the item is chosen. Returning false leaves any
            // other item unhandled.
            switch (idItem) {

                case R.id.action_delete:
                    deleteListener.deleteItemFromPosition(position);
                    return true;

                case R.id.action_adjust_tone:
                    deleteListener.updateTone(position);
                    return true;

                case R.id.action_play_song:
                    listener.onSend(songs.get(position));
                    return true;

                default:
                    return false;
            }
        });

        popupMenu.show();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnItemClickListener listener;

        @BindView(R.id.tv_song_name)
        public TextView tvSongName;

        @BindView(R.id.iv_music_selected)
        public ImageView ivMusicSelected;

        @BindView(R.id.tv_artist_name)
        public TextView tvArtistName;

        @BindView(R.id.iv_option_song)
        public TextView ivOptionSong;

        @BindView(R.id.iv_move_song)
        public ImageView ivMoveSong;

        @BindView(R.id.containerVideo)
        public RelativeLayout cVideo;

        @BindView(R.id.video)
        public TextView video;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            // Clicks anywhere on the row reach onClick below, which forwards them to the adapter
            // passed in as listener.
            itemView.setOnClickListener(this);
            // Fills the @BindView fields; onBindViewHolder relies on them being set.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();

            // Skips taps on a row that has no adapter position (-1), such as one being removed.
            if (position >= 0) {
                listener.clickItem(position);
            }
        }
    }
}
