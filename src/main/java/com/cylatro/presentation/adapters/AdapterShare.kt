/*
 * Binds share targets to rows that hold a name, an icon and a VIP label. Each icon comes from a
 * drawable resource or, when the resource id is 0, from the installed app with the item's package
 * name. The VIP label depends on the item, on the user's premium status from AccountRepository,
 * and on isMyRecording.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ShareItem
import com.cylatro.helper.Utils
import com.cylatro.repository.AccountRepository

class AdapterShare(private val context: Context, var items: List<ShareItem>) :
    RecyclerView.Adapter<AdapterShare.ViewHolder>() {
    private val accountRepository = AccountRepository.getInstance(AppPreferences(context))
    /**
     * null means not set, and onBindViewHolder treats null the same as true when it shows the VIP
     * label.
     */
    var isMyRecording: Boolean? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var vipLabel: ImageView = itemView.findViewById(R.id.vipLabel)

        init {
            Utils.setAppFont(name)
        }

    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = items[position].name
        if (item.resourceDrawable == 0) {
            // getApplicationIcon throws when the package is not installed. The error is swallowed
            // and the icon is cleared.
            runCatching {
                val icon = context.packageManager
                    .getApplicationIcon(item.packageName)
                holder.icon.setImageDrawable(icon)
            }.onFailure { holder.icon.setImageDrawable(null) }
        } else holder.icon.setImageResource(item.resourceDrawable)

        // Shown only for a VIP item while the user is not premium. In that case isMyRecording true
        // or null shows it, and false hides it.
        holder.vipLabel.visibility =
            if (item.isVip && !accountRepository.isPremium) {
                isMyRecording?.let { if (it) View.VISIBLE else View.GONE } ?: View.VISIBLE
            } else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.row_share_item, parent, false).run {
            ViewHolder(this)
        }

    /**
     * Ids are the positions, so an item's id changes when the order of the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
