/*
 * RecyclerView adapter that lists artists in row_simple rows, showing each name and song count,
 * with the media containers and options hidden. When a row is tapped with internet available and a
 * listener set, it first stores the artist locally through DataModel if no row with that id
 * exists. It then passes a Bundle holding the Artists entity to the listener's sendBundleArtist.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.data.DataModel;
import com.cylatro.entity.Artists;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.listeners.ISearchListener;
import com.cylatro.presentation.view.DisplayLayout;
import com.cylatro.presentation.view.RecordLayout;
import com.cylatro.presentation.view.SongOptions;

import java.util.List;

public class AdapterArtist extends RecyclerView.Adapter<AdapterArtist.ViewHolder> implements View.OnClickListener {
    public List<Artists> artists;
    public Context context;
    public ISearchListener listener;
    public int mLastAnimatedItemPosition = -1;
    public DataModel model;

    public AdapterArtist(Context context, List<Artists> lst) {
        this.context = context;
        this.artists = lst;
        // One DataModel per adapter, used only by the tap handler for the id lookup and
        // registration.
        this.model = new DataModel(context);
    }

    /**
     * The entity is stored as a Serializable under the key from R.string.flag_entity; the receiver
     * must read it with the same key.
     */
    private Bundle getArtist(int pos){
        Bundle bundle = new Bundle();
        bundle.putSerializable(context.getString(R.string.flag_entity), artists.get(pos));
        return bundle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_simple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, not the artist's id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // artists must not be null, since size() is called on it directly.
        return artists.size();
    }

    public void setListener(ISearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Utils.setAppFont(holder.name);
        Utils.setAppFont(holder.subname);

        holder.name.setText(artists.get(position).getName());

        // The row layout carries video, sing and record containers that this list never uses.
        // options is set INVISIBLE rather than GONE, so it still takes up its space.
        holder.cVideo.setVisibility(View.GONE);
        holder.cSing.setVisibility(View.GONE);
        holder.cRecord.setVisibility(View.GONE);
        holder.options.setVisibility(View.INVISIBLE);

        String txtSimpleName;
        // Only counts above one use the plural string. For example, 3 gives "3 " + txt_song_s,
        // while 0 or 1 use txt_song_. getTotal_songs() must be non-null because intValue() is
        // called on it.
        if(artists.get(position).getTotal_songs().intValue() > 1){
            txtSimpleName = artists.get(position).getTotal_songs() + " " + context.getString(R.string.txt_song_s);
        } else {
            txtSimpleName = artists.get(position).getTotal_songs() + " " + context.getString(R.string.txt_song_);
        }

        holder.subname.setText(txtSimpleName);

        holder.item.setOnClickListener(v -> {
            // With no internet, or with no listener set, the tap does nothing.
            if(Utils.hasInternet()){
                if(listener == null) return;

                // The artist is registered only when the local lookup by id returns no rows, so
                // repeated taps do not insert it twice.
                List<Artists> lst = model.getArtistById(artists.get(position).getId().intValue());
                if(lst.size() == 0) {
                    model.regArtist(artists.get(position));
                }

                // The bundle is sent after registration, so the receiver can find the artist
                // stored locally.
                listener.sendBundleArtist(getArtist(position));
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView subname;
        public LinearLayout item;
        public DisplayLayout cVideo;
        public LinearLayout cSing;
        public RecordLayout cRecord;
        public SongOptions options;

        public ViewHolder(View itemView) {
            super(itemView);

            this.name = itemView.findViewById(R.id.name);
            this.subname = itemView.findViewById(R.id.subname);
            this.item = itemView.findViewById(R.id.item);
            this.cVideo = itemView.findViewById(R.id.containerVideo);
            this.cSing = itemView.findViewById(R.id.containerSing);
            this.cRecord = itemView.findViewById(R.id.containerRecord);
            this.options = itemView.findViewById(R.id.options);

            // Every holder's SongOptions is given "Playlist" once, when the holder is created, not
            // on each bind.
            options.setWhere("Playlist");
        }
    }
}
