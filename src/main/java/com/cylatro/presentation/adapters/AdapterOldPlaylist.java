/*
 * Binds playlists to row_old_playlist rows: a bold name, a song count with a singular or plural
 * label, and a cover image loaded through Picasso with default_playlist as both placeholder and
 * error image. The list reference is kept as given, and setSongs swaps in a new one and redraws
 * every row.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.PlayList;
import com.cylatro.helper.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterOldPlaylist extends RecyclerView.Adapter<AdapterOldPlaylist.ViewHolder> {
    public Context mContext;
    public List<PlayList> mPlaylists;

    public AdapterOldPlaylist(Context context, List<PlayList> playLists) {
        mContext = context;
        mPlaylists = playLists;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public int getItemCount() {
        return mPlaylists.size();
    }

    public List<PlayList> getPlayList() {
        return mPlaylists;
    }

    public void setSongs(List<PlayList> songs) {
        // Stores the caller's list itself rather than a copy, then redraws every row.
        mPlaylists = songs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Utils.setAppFontBold(holder.name);
        holder.name.setText(mPlaylists.get(position).getName());
        // Counts above 1 take txt_song_s, while 0 and 1 take txt_song_. For example, 3 gives "3 "
        // plus the plural label and 1 gives "1 " plus the singular one.
        if(mPlaylists.get(position).getTotal_songs() > 1){
            holder.total.setText(mPlaylists.get(position).getTotal_songs()+" "+mContext.getResources().getString(R.string.txt_song_s));
        }
        else{
            holder.total.setText(mPlaylists.get(position).getTotal_songs()+" "+mContext.getResources().getString(R.string.txt_song_));
        }
        bindPhoto(holder, position);

    }

    private void bindPhoto(final ViewHolder holder, int position) {
        String img;
        // A null playlist or an empty image path falls back to the literal "default", so Picasso
        // never gets an empty path; onError then shows default_playlist if the load fails.
        img = (mPlaylists.get(position) != null && !mPlaylists.get(position).getImg().isEmpty())? mPlaylists.get(position).getImg() : "default";
        Picasso.get()
                .load(img)
                .placeholder(R.drawable.default_playlist)
                .priority(Picasso.Priority.HIGH)
                .into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.img.setImageResource(R.drawable.default_playlist);
                    }
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_old_playlist, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView total;
        public ImageView img;

        public ViewHolder(View itemView) {
            // Finds the three row views once per inflated row and sets the name's bold font up
            // front.
            super(itemView);
            name = itemView.findViewById(R.id.name);
            total = itemView.findViewById(R.id.total_song);
            img = itemView.findViewById(R.id.img_row);
            Utils.setAppFontBold(name);
        }
    }
}
