/*
 * Fills one hashtag row with its name and a plural recording count, skipping either view when the
 * layout lacks it.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.data.source.base.Hashtag

open class HashtagVH (root: View, val context: Context) : RecyclerView.ViewHolder(root) {
    open val name: TextView? = itemView.findViewById<TextView>(R.id.hashtagName)
    open val numRecords: TextView? = itemView.findViewById<TextView>(R.id.hashtagRecords)

    fun bind(hashtag: Hashtag) {
        this.name?.text = hashtag.name
        // The count serves as both the plural selector and the format argument, so 1 picks the
        // singular string.
        this.numRecords?.text = this.context.resources.getQuantityString(R.plurals.num_recordings, hashtag.numRecords, hashtag.numRecords)
    }
}
