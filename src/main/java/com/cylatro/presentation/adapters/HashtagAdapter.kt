/*
 * Lists hashtags with a layout chosen by the caller and reports taps through onItemClick. The
 * layout id also picks the holder type: SearchHashtagVH for R.layout.row_simple and HashtagVH
 * otherwise.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.data.source.base.Hashtag

open class HashtagAdapter @JvmOverloads constructor(
    val context   : Context,
    val hashtags  : MutableList<Hashtag> = arrayListOf(),
    @LayoutRes    val layoutId : Int,
                  val onItemClick: (Hashtag) -> Unit = { }) : RecyclerView.Adapter<HashtagVH>() {

    override fun getItemCount(): Int = this.hashtags.size

    override fun onBindViewHolder(holder: HashtagVH, position: Int) {
        holder.bind(this.hashtags[position])
        // The listener looks the hashtag up by the bound position when the click happens, not from
        // the object passed to bind.
        holder.itemView.setOnClickListener { this.onItemClick(this.hashtags[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagVH {
        return  LayoutInflater.from(this.context).inflate(this.layoutId, parent,false).let {
            when (this.layoutId) {
                R.layout.row_simple -> SearchHashtagVH(it, context)
                else           -> HashtagVH(it, context)
            }
        }
    }
}
