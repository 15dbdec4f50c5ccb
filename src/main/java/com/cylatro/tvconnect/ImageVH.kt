/*
 * Fills a reused list row from an ImageAdapter.Item: it sets the image, then the label's colour,
 * text and visibility. Each bind sets or hides the label, so a recycled row does not show the last
 * item's text.
 */
package com.cylatro.tvconnect

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R

class ImageVH(root: View) : RecyclerView.ViewHolder(root) {

    /**
     * Read once, before any bind changes the colour, so the layout's colours stay available to
     * restore later.
     */
    private val defaultTextColors = root.findViewById<TextView>(R.id.text)?.textColors

    fun bind(item: ImageAdapter.Item) {
        itemView.findViewById<ImageView>(R.id.image)?.setImageResource(item.imgRes)

        itemView.findViewById<TextView>(R.id.text)?.apply {
            // A null textColorRes restores the layout's colour, since this holder's view
            // is reused.
            val colResId = item.textColorRes
            if (colResId != null) setTextColor(ContextCompat.getColor(itemView.context, colResId))
            else defaultTextColors?.let { setTextColor(it) }
            if (item.textRes != null) {
                visibility = View.VISIBLE
                setText(item.textRes)
            } else {
                // With no textRes the label is GONE, so it takes no space in the row.
                visibility = View.GONE
            }
            requestLayout()
        }
    }
}
