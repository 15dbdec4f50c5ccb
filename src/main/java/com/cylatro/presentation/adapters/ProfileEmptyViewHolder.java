/*
 * Holds the layout of an empty profile list row and exposes its footerEmptyRecord container as
 * btnStart, so callers can attach a click action.
 */
package com.cylatro.presentation.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;

public class ProfileEmptyViewHolder extends RecyclerView.ViewHolder{
    public LinearLayout btnStart;

    public ProfileEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
        btnStart = itemView.findViewById(R.id.footerEmptyRecord);
    }
}
