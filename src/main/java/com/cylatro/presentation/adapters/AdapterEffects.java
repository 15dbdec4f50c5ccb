/*
 * RecyclerView adapter for audio-effect tiles, with a single highlighted index, selected. Binding
 * shows each effect's name and image. The selected row gets a light-blue name and a visible
 * indicator image; all other rows get a grey name and no indicator. The ViewHolder's setSelected
 * and setUnselected apply the same two styles directly to a shown holder without rebinding.
 */
package com.cylatro.presentation.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatro.R;
import com.cylatro.entity.Effect;
import com.cylatro.helper.Utils;

import java.util.List;

public class AdapterEffects extends RecyclerView.Adapter<AdapterEffects.ViewHolder>{
    public List<Effect> effects;
    public Context context;
    /**
     * Index into effects of the highlighted row. It starts at 0, so the first effect is
     * highlighted at first. It is not range-checked: a value such as -1 highlights no row.
     */
    public int selected = 0;
    public AdapterEffects(Context context, List<Effect> lst) {
        this.context = context;
        this.effects = lst;
    }


    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        // Only the field changes; rows already on screen keep their old styling until they are
        // bound again.
        this.selected = selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Utils.setAppFont(holder.name);
        holder.name.setText(this.effects.get(position).getName());
        // getResource() must return a drawable resource id.
        holder.image.setImageResource(this.effects.get(position).getResource());

        // With selected = 2, row 2 is blue with its indicator visible, and every other row is grey
        // with the indicator GONE. Both branches set both properties because holders are recycled
        // between positions.
        if( selected == position ){
            holder.name.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.colorGreyOpaque));
            holder.selected.setVisibility(View.GONE);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public ImageView selected;
        public ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.image = itemView.findViewById(R.id.image);
            this.selected = itemView.findViewById(R.id.selectedImage);
        }

        /**
         * Matches the bind's selected branch. The caller supplies the Resources used to look up
         * the color.
         */
        public void setSelected(Resources res){
            this.name.setTextColor(res.getColor(R.color.colorLightBlue));
            this.selected.setVisibility(View.VISIBLE);
        }

        /**
         * Matches the bind's unselected branch. Callers switching the highlight would apply this
         * to the old holder and setSelected to the new one.
         */
        public void setUnselected(Resources res){
            this.name.setTextColor(res.getColor(R.color.colorGreyOpaque));
            this.selected.setVisibility(View.GONE);
        }
    }
}
