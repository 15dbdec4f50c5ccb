/*
 * Shows recordings in a RecyclerView from three parallel lists, recordings, profiles and
 * duetProfiles, that are read at the same index, so they must keep the same length and order.
 * addList appends a page to all three and announces only the new range. Each bind gives the holder
 * the recording with its matching profile and duet profile.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.User
import com.cylatro.helper.SingModeEnum

class CompactRecordingsAdapter(
    val context: Context,
    val recordings: MutableList<Recording>,
    val profiles: MutableList<Profile>,
    val duetProfiles: MutableList<Profile?>,
    val load: LinearLayout,
) : RecyclerView.Adapter<CompactRecordingViewHolder>() {
    val preferences = AppPreferences(context)
    var user: User = preferences.getUser(context.getString(R.string.value_key_user))
    var where = "Feed"

    /**
     * The three argument lists are expected to line up one to one; the insert notice uses
     * records.size, so 10 existing items plus 5 new gives notifyItemRangeInserted(10, 5).
     */
    fun addList(records: List<Recording>, profiles: List<Profile>, duetProfiles: List<Profile?>) {
        val oldSize = this.recordings.size
        this.recordings.addAll( records )
        this.profiles.addAll( profiles )
        this.duetProfiles.addAll( duetProfiles )

        notifyItemRangeInserted( oldSize, records.size )
    }

    override fun getItemCount(): Int {
        return recordings.size
    }

    override fun onBindViewHolder(holder: CompactRecordingViewHolder, position: Int) {
        val recording = recordings[position]

        // Holders are reused, so any owner from an earlier bind is cleared first and is set again
        // below only for a JOIN recording.
        holder.profileOwner = null
        holder.bind(recording, profiles[position], duetProfiles[position])

        if (
            recording.typeRecord != null
            && recording.typeRecord == SingModeEnum.JOIN.value
        ) {
            val repost = recording.repost
            holder.profileOwner = repost?.user
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompactRecordingViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.compact_recording_item_content, parent, false)

        // The current where value is copied into each holder at creation, so changing where later
        // only affects holders created afterward.
        return CompactRecordingViewHolder(v, this.context, this, this.where)
    }
}
