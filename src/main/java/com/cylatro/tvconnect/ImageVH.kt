package com.cylatro.tvconnect

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R

class ImageVH(root: View) : RecyclerView.ViewHolder(root) {

    fun bind(item: ImageAdapter.Item) {
        itemView.findViewById<ImageView>(R.id.image)?.setImageResource(item.imgRes)

        itemView.findViewById<TextView>(R.id.text)?.apply {
            // A null textColorRes leaves the colour from an earlier bind, since this holder's view
            // is reused.
            item.textColorRes?.let { colResId -> setTextColor(ContextCompat.getColor(itemView.context, colResId)) }
            if (item.textRes != null) {
                visibility = View.VISIBLE
                setText(item.textRes)
            } else {
                // GONE rather than INVISIBLE so the missing text takes no space.
                visibility = View.GONE
            }
            requestLayout()
        }
    }
}
