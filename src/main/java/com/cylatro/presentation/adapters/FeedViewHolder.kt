/*
 * A RecordingViewHolder for the feed. It hides the options button unless the adapter shows the
 * user's own profile, and it forwards profile taps to FeedRecordingsAdapter. A recording tap opens
 * the detail screen for result.
 */
package com.cylatro.presentation.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile

class FeedViewHolder @JvmOverloads constructor(
    root: View,
    context: Context,
    adapter: RecordingAdapter,
    where: String = "Feed",
) : RecordingViewHolder(root, context, adapter, where) {

    init {
        if (!recordingAdapter.isMyProfile()) this.options.visibility = View.INVISIBLE
    }

    override fun profileClickAction(profile: Profile) {
        super.profileClickAction(profile)

        (recordingAdapter as FeedRecordingsAdapter).profileClickAction(profile)
    }

    override fun recordingClickAction() {
        val recording = this.recording ?: return
        this.sendSelectRecordingEvent(recording)
        val intent = this.makeRecordingDetailIntent()
        val user = AppPreferences(this.context).getUser(this.context.getString(R.string.value_key_user))
        // A view is counted only when the stored user is not the recording's profile, so owners
        // never raise their own count.
        if (this.profile!!.id != user!!.id) {
            recording.views = recording.views!! + 1
            this.addView()
        }
        (context as Activity).startActivityForResult(intent, 1022)
    }
}
