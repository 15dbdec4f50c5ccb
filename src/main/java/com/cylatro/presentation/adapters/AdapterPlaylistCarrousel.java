/*
 * Shows a vertical list of playlist groups, each row holding the group's title and its own
 * horizontal RecyclerView of that group's playlists. The outer adapter keeps the group list and
 * one DataModel. Each bind asks that model for the group's playlists by name and builds a fresh
 * PlaylistAdapter for the inner list. Tapping an inner playlist while Utils.hasInternet() is true
 * sends a view-playlist event and asks MainActivity to show a PlaylistDetailFragment carrying that
 * playlist in a Bundle, so the context passed in must be a MainActivity.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.data.DataModel;
import com.cylatro.entity.PlayList;
import com.cylatro.entity.PlayListGroup;
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.MainActivity;
import com.cylatro.presentation.fragment.PlaylistDetailFragment;
import com.cylatro.presentation.listeners.ItemClickSupport;

import java.util.List;

public class AdapterPlaylistCarrousel extends RecyclerView.Adapter<AdapterPlaylistCarrousel.ViewHolder> {
    @NonNull
    @Override
    public AdapterPlaylistCarrousel.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_playlist_carrousel, parent, false);
        return new ViewHolder(v);
    }

    public List<PlayListGroup> mPlaylistGroups;
    public DataModel mModel;
    public Context mContext;

    public AdapterPlaylistCarrousel(Context context, List<PlayListGroup> playlistGroups) {
        this.mContext = context;
        this.mModel = new DataModel(mContext);
        this.mPlaylistGroups = playlistGroups;
    }

    /**
     * Stores the playlist as a Serializable under the key from the flag_entity string resource, so
     * the reader of this Bundle has to use the same resource key.
     */
    private Bundle getPlayList(PlayList playList) {
        Bundle b = new Bundle();
        b.putSerializable(mContext.getString(R.string.flag_entity), playList);
        return b;
    }

    @Override
    public int getItemCount() {
        return mPlaylistGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever groups are inserted or removed
        // before it.
        return position;
    }

    /**
     * Swaps in the new list reference and redraws every row; there is no per-item diffing.
     */
    public void setGroups(List<PlayListGroup> listGroups){
        mPlaylistGroups = listGroups;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            Utils.setAppFont((TextView) name);
            recyclerView = itemView.findViewById(R.id.rv_list);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(mPlaylistGroups.get(position).getName());
        // Playlists are looked up by group name, so two groups with the same name show the same
        // playlists.
        PlaylistAdapter listAdapter = new PlaylistAdapter(mContext,mModel.listPlaylistsFromGroup(mPlaylistGroups.get(position).getName()));
        holder.recyclerView.setAdapter(listAdapter);
        holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager Manager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        holder.recyclerView.setLayoutManager(Manager);
        holder.recyclerView.setAdapter(listAdapter);
        holder.recyclerView.setNestedScrollingEnabled(false);

        // PLAYLIST CLICKED
        ItemClickSupport.addTo(holder.recyclerView).setOnItemClickListener((recyclerView, position1, v) -> {
            // position1 indexes the inner adapter's playlists, not the groups; with no connection
            // the tap is ignored.
            if (Utils.hasInternet()) {
                PlayList playlist = (PlayList) listAdapter.getPlayList().get(position1);
                MPEvents.getInstance().sendViewPlaylist(playlist.getId());
                PlaylistDetailFragment playlistDetail = PlaylistDetailFragment.newInstance(getPlayList(playlist));
                ((MainActivity) mContext).showFragment(playlistDetail,playlistDetail.getClass().getName());
            }
        });
    }


}
