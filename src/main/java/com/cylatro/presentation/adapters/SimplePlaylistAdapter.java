/*
 * Shows playlists as compact rows with a name, a song count and a square thumbnail.
 * onCreateViewHolder inflates playlist_row and caches its views in ViewHolder, including the like
 * and more containers, which are looked up but not used here. onBindViewHolder applies the app
 * font and then calls bindPhoto, which fills both the image and the texts from the playlist at
 * that position. The list is the constructor's reference and is read directly on every bind.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.PlayList;
import com.cylatro.helper.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SimplePlaylistAdapter extends RecyclerView.Adapter<SimplePlaylistAdapter.ViewHolder> implements View.OnClickListener {

    public List<PlayList> playLists;
    public Context context;

    public SimplePlaylistAdapter(Context context, List<PlayList> playLists) {
        super();
        this.context = context;
        this.playLists = playLists;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView subname;
        public ImageView image;
        public RelativeLayout item;
        public RelativeLayout cLike;
        public LinearLayout cMore;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            subname = itemView.findViewById(R.id.subname);
            image = itemView.findViewById(R.id.playlist_image);
            item = itemView.findViewById(R.id.item);
            cLike = itemView.findViewById(R.id.containerLike);
            cMore = itemView.findViewById(R.id.containerMore);
        }
    }

    private void bindPhoto(final ViewHolder viewHolder, int position) {
        // The image is made visible on every bind, because holders are reused.
        viewHolder.image.setVisibility( View.VISIBLE );
        // getImg() must not be null. An empty path starts no load, cancels any pending one and
        // shows the default thumbnail.
        if (this.playLists.get(position).getImg().length() > 0) {
            Picasso.get()
                    .load(this.playLists.get(position).getImg())
                    .resize(Math.round(Utils.convertDpToPx(context, 50)), Math.round(Utils.convertDpToPx(context, 50)))
                    .centerCrop()
                    .into(viewHolder.image);
        } else {
            Picasso.get().cancelRequest(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.default_playlist);
        }

        viewHolder.name.setText(this.playLists.get(position).getName());
        // Only totals above one use the plural string. Both 0 and 1 get txt_song_.
        if (this.playLists.get(position).getTotal_songs() > 1) {
            viewHolder.subname.setText(this.playLists.get(position).getTotal_songs() + " " + this.context.getString(R.string.txt_song_s));
        } else {
            viewHolder.subname.setText(this.playLists.get(position).getTotal_songs() + " " + this.context.getString(R.string.txt_song_));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context session = viewGroup.getContext();
        LayoutInflater mInflater = LayoutInflater.from(session);

        // Inflated without attaching, because the RecyclerView adds the row itself.
        View contactView = mInflater.inflate(R.layout.playlist_row, viewGroup, false);
        ViewHolder vh = new ViewHolder(contactView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Utils.setAppFont(viewHolder.name);
        Utils.setAppFont(viewHolder.subname);
        bindPhoto(viewHolder, i);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses playlist_row.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return playLists.size();
    }

    @Override
    public long getItemId(int position) {
        // Each item id equals its position.
        return (long) position;
    }

    @Override
    public void onClick(View v) {

    }
}
