/*
 * Base RecyclerView adapter for recording lists that also drives preview playback: a runnable that
 * reposts itself polls the current view holder's player every 100 ms, shows the progress on its
 * seek bar, and at the preview limit pauses, releases and asks the ScrollPreviewListener to scroll
 * one item further. The loop starts in init, so it runs from construction until releaseThreads
 * removes it. Subclasses set actualViewHolder to the holder being previewed, and the adapter also
 * shows the share-related toasts.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.os.Handler
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.User
import com.cylatro.presentation.listeners.AdapterRecording
import com.cylatro.presentation.listeners.ScrollPreviewListener
import com.cylatro.presentation.listeners.ShareToastListener

abstract class RecordingAdapter(
    val context: Context,
    val scrollPreviewListener: ScrollPreviewListener,
    val recordings: List<Recording>,
    val profiles: List<Profile>,
    val duetProfiles: List<Profile>,
    val load: LinearLayout,
    val fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterRecording, ShareToastListener {

    val preferences = AppPreferences(context)
    /**
     * Read once at construction, so later preference changes are not seen unless user is
     * reassigned.
     */
    var user: User =
        preferences.getUser(context.getString(R.string.value_key_user))

    companion object {
        // Preview cap in milliseconds; videos shorter than this are measured against their own
        // duration instead.
        const val MAX_PREVIEW_TIME = 20000L
        const val SCROLL_TRIGGER_PERCENTAGE = 98
        const val TYPE_ITEM = 1
        const val TYPE_REPOST = 2
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter.
     */
    val handler = Handler()
    open var actualViewHolder: ToroViewHolder? = null
    var indexAdded: Int? = null
    var currentRecording: Recording? = null
    var currentDuetProfile: Profile? = null
    open var isFragmentPaused = false
    var where = ""

    // Updates the preview seek bar and scrolls to the next item once the preview ends
    private val updateSeekBarRunnable = object : Runnable {
        override fun run() {
            actualViewHolder?.videoPreview?.player?.let { player ->
                val position = player.currentPosition
                val duration = player.duration
                // Example: a 60000 ms video gives timeToCheck 20000, so position 10000 yields
                // progress 50 and position 19600 yields 98, which ends the preview; a 10000 ms
                // video is measured against its full length.
                val timeToCheck = if (duration < MAX_PREVIEW_TIME) duration else MAX_PREVIEW_TIME
                val progress: Int = ((position * 100) / timeToCheck).toInt()

                actualViewHolder?.seekBar?.progress = progress
                val actualAdapterPosition = actualViewHolder?.adapterPosition

                // Negative progress is handled like a finished preview, so the holder is also
                // paused, released and the list moves on.
                if (progress >= SCROLL_TRIGGER_PERCENTAGE || progress < 0) {
                    actualViewHolder?.pause()
                    actualViewHolder?.release()
                    if (actualAdapterPosition != null) {
                        scrollPreviewListener.scrollRecycler(actualAdapterPosition + 1)
                    }
                } else if (progress in 1..5) {

                    // A position is blacklisted once, early in its preview (1 to 5 percent); when
                    // indexAdded already equals this position the step is skipped, so repeated
                    // ticks do not add it again.
                    if (indexAdded != null && (indexAdded == null || indexAdded == actualAdapterPosition)) {
                        //nada
                    } else if (actualAdapterPosition != null) {
                        scrollPreviewListener.addToBlackList(actualAdapterPosition)
                        indexAdded = actualAdapterPosition
                    }
                }
            }
            handler.postDelayed(this, 100)
        }
    }

    init {
        handler.postDelayed(updateSeekBarRunnable, 100)
    }

    override fun getItemCount(): Int {
        return recordings.size
    }

    fun getItemRecording(position: Int): Recording {
        return recordings[position]
    }

    fun releaseThreads() {
        handler.removeCallbacks(updateSeekBarRunnable)
    }

    override fun showDownloadAppMessage(appName: String) {
        Toast.makeText(
            context, context.getString(R.string.txt_missing_package1).toString() +
                    " " + appName + context.getString(R.string.txt_missing_package2), Toast.LENGTH_SHORT
        ).show()

    }

    override fun showLinkCopied() {
        Toast.makeText(context, R.string.share_link_copied, Toast.LENGTH_LONG).show()
    }

    override fun showRecordingPreparing() {
        Toast.makeText(context, R.string.txt_preparing_tryagain, Toast.LENGTH_SHORT).show()
    }

    open fun setCurrentRecording(recording: Recording, profile: Profile) {
        currentRecording = recording
        currentDuetProfile = profile
    }

}
