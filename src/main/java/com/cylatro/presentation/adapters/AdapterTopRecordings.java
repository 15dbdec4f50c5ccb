/*
 * Shows top recordings in a RecyclerView, each row with a title, a user name, a view count and a
 * preview image. Row text comes from two lists read at the same index: recordings and profiles.
 * The recording list alone sets the row count, so the profile list needs at least as many entries.
 * bindPhoto picks the image and loads it with Picasso.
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
import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.view.SubtitleTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterTopRecordings extends RecyclerView.Adapter<AdapterTopRecordings.ViewHolder> {
    public List<Recording> mRecordings;
    /**
     * Parallel to mRecordings: the profile at index i supplies the user name for the recording at
     * index i.
     */
    public List<Profile> mProfiles;
    public Context mContext;
    public AdapterTopRecordings(Context context, List<Recording> recordings, List<Profile> profiles) {
        mContext = context;
        mRecordings = recordings;
        mProfiles = profiles;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView title;
        public SubtitleTextView username;
        public SubtitleTextView views;

        public ViewHolder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img_row);
            title = (TextView) itemView.findViewById(R.id.title);
            username = (SubtitleTextView) itemView.findViewById(R.id.username);
            views = (SubtitleTextView) itemView.findViewById(R.id.views);
            Utils.setAppFontBold(title);
        }
    }

    @Override
    public AdapterTopRecordings.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_top_recording, parent, false);
        AdapterTopRecordings.ViewHolder viewHolder = new AdapterTopRecordings.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Uses the preview photo, or the preview image when the photo string is empty. The charge
     * drawable shows while loading, and a failed load falls back to the empty video square. The
     * callback writes to the holder it captured at bind time.
     */
    private void bindPhoto(final ViewHolder holder, int position) {
        String photo = "default";
        final Recording recording = mRecordings.get(position);
        if (recording != null) {
            photo = recording.getPreviewPhoto();
            if (photo.isEmpty()) {
                photo = recording.getPreviewImg();
            }
        }

        Picasso.get()
                .load(photo)
                .placeholder(R.drawable.charge)
                .priority(Picasso.Priority.HIGH)
                .into(holder.img, new Callback() {
                    @Override
                    public void onSuccess() {}
                    @Override
                    public void onError(Exception ex) {
                        holder.img.setImageResource(R.drawable.empty_video_square);
                    }
                });
    }

    @Override
    public void onBindViewHolder(final AdapterTopRecordings.ViewHolder holder, final int position) {
        holder.title.setText(mRecordings.get(position).getTitle());
        holder.username.setText(mProfiles.get(position).getUser_name());
        // The view count gets the fixed suffix " rep.", e.g. 57 becomes "57 rep.".
        holder.views.setText(mRecordings.get(position).getViews() + " rep.");
        bindPhoto(holder, position);
    }

    @Override
    public int getItemCount() {
        return mRecordings.size();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
}
