/*
 * Lists stickers in a RecyclerView: each row is inflated from sticker_item_layout, and its image
 * is loaded by Picasso from the sticker's URL. Tapping a row passes that row's sticker to the
 * listener's onSend. The list and the listener are public fields that are read on every bind and
 * count, so a list that is replaced or changed reaches the screen only after one of the adapter's
 * notify calls.
 */
package com.cylatro.tvconnect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.presentation.listeners.ItemSendListener;
import com.cylatro.tvconnect.data.FBSticker;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid of stickers; tapping one hands it to the listener to be sent.
 */
public class StickerSendToSmartTvAdapter extends RecyclerView.Adapter<StickerSendToSmartTvAdapter.ViewHolder> {

    public List<FBSticker> stickers;

    public ItemSendListener<FBSticker> listener;

    public StickerSendToSmartTvAdapter(List<FBSticker> stickers, ItemSendListener<FBSticker> listener) {
        this.stickers = stickers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FBSticker sticker = stickers.get(position);
        Picasso.get().load(sticker.getUrl()).into(holder.image);
        // The click listener is set again on every bind, so a recycled row sends the sticker it
        // now shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(v -> listener.onSend(sticker));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Finds the image view once per row, so binding does not search the view tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
