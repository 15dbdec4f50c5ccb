/*
 * Binds each sticker to a reused or newly inflated item view and loads the sticker's URL through
 * Picasso into that view's R.id.image.
 */
package com.cylatro.tvconnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cylatro.R;
import com.cylatro.tvconnect.data.FBSticker;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid adapter showing each sticker's image in the given item layout.
 */
public class AdapterSticker extends ArrayAdapter<FBSticker> {

    public final int layout;

    public AdapterSticker(Context context, int layout, List<FBSticker> stickers) {
        super(context, layout, stickers);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled view keeps the layout it was inflated with, so only its image changes;
        // attachToRoot false lets the grid add the view itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ImageView image = view.findViewById(R.id.image);
        // getItem(position) must not be null, and a recycled view gets a new load for the sticker
        // it now shows.
        Picasso.get().load(getItem(position).getUrl()).into(image);
        return view;
    }
}
