/*
 * Binds the user's playlists to RecyclerView rows, each showing a name, a song count and a cover
 * image. onCreateViewHolder inflates a row and caches its views in ViewHolder. onBindViewHolder
 * fills the texts from the playlist at that position and hands the image to Picasso through
 * bindPhoto. setSongs swaps the backing list and redraws everything. The adapter reads the list it
 * was given, so getPlayList returns the same reference the rows are drawn from.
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

/**
 * Clase para configuración de la información de cada una de las playlists creadas por el usuario
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {

    /**
     * Backing list, read directly by getItemCount and every bind. It must not be null.
     */
    public List<PlayList> mPlaylists;
    public Context mContext;

    /**
     * Método para la contrucción del contexto y de las playists a cargar
     *
     * @param context Contexto del activity relacionado con las listas
     * @param record  Lista de playlist del usuario
     */
    public PlaylistAdapter(Context context, List<PlayList> record) {
        super();
        this.mContext = context;
        this.mPlaylists = record;
    }

    /**
     * Modelo para la vista de las playlist
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView total;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            total = itemView.findViewById(R.id.total_song);
            img = (ImageView) itemView.findViewById(R.id.img_row);
            // The bold font is set here once per holder and again on each bind.
            Utils.setAppFontBold(name);
        }
    }

    public void setSongs(List<PlayList> songs) {
        this.mPlaylists = songs;
        notifyDataSetChanged();
    }

    public List<PlayList> getPlayList() {
        return mPlaylists;
    }

    private void bindPhoto(final ViewHolder viewHolder, int position) {
        // If the entry is null or its image path is empty, the literal "default" is loaded
        // instead. The placeholder covers the wait, and onError puts the default drawable back if
        // the load fails.
        String url = mPlaylists.get(position) != null && !mPlaylists.get(position).getImg().isEmpty() ? mPlaylists.get(position).getImg() : "default";
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.default_playlist)
                .priority(Picasso.Priority.HIGH)
                .into(viewHolder.img, new Callback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        viewHolder.img.setImageResource(R.drawable.default_playlist);
                    }
                });
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Utils.setAppFontBold(viewHolder.name);

        viewHolder.name.setText(mPlaylists.get(position).getName());
        // Only counts above one take the plural string. So 0 and 1 both use txt_song_, while 2
        // reads "2 " followed by txt_song_s.
        if (mPlaylists.get(position).getTotal_songs() > 1) {
            viewHolder.total.setText(mPlaylists.get(position).getTotal_songs() + " " + this.mContext.getResources().getString(R.string.txt_song_s));
        } else {
            viewHolder.total.setText(mPlaylists.get(position).getTotal_songs() + " " + this.mContext.getResources().getString(R.string.txt_song_));
        }

        bindPhoto(viewHolder, position);
    }

    @Override
    public PlaylistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {

        Context session = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(session);

        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View contactView = mInflater.inflate(R.layout.row_playlist, parent, false);
        ViewHolder vh = new PlaylistAdapter.ViewHolder(contactView);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default single view type, so every row uses the same layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mPlaylists.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id moves with the row when the list changes.
        return (long) position;
    }
}
