/*
 * Reuses the hashtag row for search results: the name and record count come from the name and
 * subname views, and the video, record, sing and options containers are hidden when the holder is
 * built.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.view.View
import android.widget.TextView

import com.cylatro.R
import com.cylatro.presentation.view.DisplayLayout
import com.cylatro.presentation.view.RecordLayout
import com.cylatro.presentation.view.SingLayout
import com.cylatro.presentation.view.SongOptions

class SearchHashtagVH(root: View, context: Context) : HashtagVH(root, context) {
    /**
     * Looked up on every access instead of being cached.
     */
    override val name: TextView?
        get() = itemView.findViewById<TextView>(R.id.name)

    override val numRecords: TextView?
        get() = itemView.findViewById<TextView>(R.id.subname)

    val displayLayout: DisplayLayout = itemView.findViewById(R.id.containerVideo)
    val recordLayout: RecordLayout = itemView.findViewById(R.id.containerRecord)
    val singLayout: SingLayout = itemView.findViewById(R.id.containerSing)
    val songOptions: SongOptions = itemView.findViewById(R.id.options)

    init {
        // GONE so the hidden containers take no space in the row.
        displayLayout.visibility = View.GONE
        recordLayout.visibility = View.GONE
        singLayout.visibility = View.GONE
        songOptions.visibility = View.GONE
    }
}
