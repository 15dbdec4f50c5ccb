/*
 * Recording row for profile and search lists. Tapping a recording that is not processing opens its
 * detail screen for result, passes searchType as an extra, and counts a view only when the adapter
 * is not showing the user's own profile. setupOptions shows the options button only to the
 * profile's owner.
 */
package com.cylatro.presentation.adapters

import android.app.Activity
import android.content.Context
import android.view.View

open class ProfileRecordingViewHolder @JvmOverloads constructor(
    root: View,
    context: Context,
    adapter: RecordingAdapter,
    where: String = "ProfileUser",
    val searchType: String? = null
) : RecordingViewHolder(
    root,
    context,
    adapter,
    where,
) {

    private fun playRecording() {
        val recording = this.recording ?: return
        if (recording.processing) return

        this.sendSelectRecordingEvent(recording)
        if (!recordingAdapter.isMyProfile()) {
            recording.views = recording.views!! + 1
            addView()
        }

        val intent = makeRecordingDetailIntent()
        intent.putExtra("SearchType", this.searchType)
        (context as Activity).startActivityForResult(intent, 1022)
    }

    override fun recordingClickAction() {
        val recording = this.recording ?: return
        if (recording.processing) return
        this.playRecording()
    }

    fun setupOptions(onClick: View.OnClickListener) {
        // Requires both profile and user to be set, since each is dereferenced with !!.
        val profileId = this.profile!!.id
        this.options.visibility = if (this.user!!.id == profileId) View.VISIBLE else View.INVISIBLE
        this.options.setOnClickListener(onClick)
    }
}
