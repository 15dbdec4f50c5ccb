/*
 * Serves a fixed list of Item values to the ViewPager2 slider: each position inflates image_item
 * into an ImageVH, which binds the item at that index.
 */
package com.cylatro.tvconnect

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R

class ImageAdapter(private val items:List<Item>): RecyclerView.Adapter<ImageVH>() {
    /**
     * Only imgRes is required; the text and color resources default to null.
     */
    data class Item(@DrawableRes val imgRes:Int,
                    @StringRes val textRes:Int?=null,
                    @ColorRes val textColorRes:Int?= null)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ImageVH, position: Int) {
        holder.bind(items[position])
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)=
        ImageVH(LayoutInflater.from(parent.context)
            .inflate(R.layout.image_item,parent,false))

}
