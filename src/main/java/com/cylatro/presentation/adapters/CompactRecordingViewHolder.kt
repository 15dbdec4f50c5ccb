/*
 * Binds a recording to a compact grid cell that holds a square preview image, a play count and a
 * click that opens the recording detail screen. The click intent is built at click time from the
 * recording, its profile and an optional duet profile. When profileOwner is set and verified, a
 * different set of extras is used. The preview is made square by a one-shot layout listener that
 * sets its height to its measured width.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.presentation.activity.RecordingDetailActivity
import com.squareup.picasso.Picasso
import android.view.ViewTreeObserver

class CompactRecordingViewHolder(root: View,
                                 val context: Context,
                                 val adapter: CompactRecordingsAdapter,
                                 val where: String) :
    RecyclerView.ViewHolder(root) {

    private val previewImg: ImageView = root.findViewById(R.id.img_row)
    private val viewsText: TextView = root.findViewById(R.id.playNumber)

    /**
     * Set from outside before a click. When the owner is verified, it switches the click intent to
     * the artist-profile extras.
     */
    var profileOwner: Profile? = null

    private fun makeRecordingClickAction(recording: Recording, profile: Profile, duetProfile: Profile?): Intent{
        return Intent(context, RecordingDetailActivity::class.java).apply {
            putExtra("profile", profile)
            putExtra("recording", recording)

            if (duetProfile != null) {
                putExtra("duetProfile", duetProfile)
            }

            // True when the recording's profile is not the signed-in user, and getUser must return
            // a user for this key.
            putExtra("AllowClickProfile", profile.id != AppPreferences(context).getUser(
                context.getString(R.string.value_key_user)
            )!!.id)

            profileOwner?.run {
                // For a verified owner, where is kept only for Feed or Browse and becomes
                // ArtistProfile otherwise. The referral extra is added even when it is null, and
                // return@apply skips the extras below.
                if (this.verified) {
                    if (listOf("Feed", "Browse").contains(where)) {
                        putExtra("where", where)
                    }
                    else {
                        putExtra("where", "ArtistProfile")
                    }
                    putExtra("referral", recording.duetProfileID)
                    putExtra("profile_duet", duetProfile)
                    putExtra("isPlayer", "SongFeed")
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    return@apply
                }
            }

            // On the general path, the referral extra is added only when the recording has a duet
            // profile id.
            if(recording.duetProfileID != null) {
                putExtra("referral", recording.duetProfileID)
            }

            putExtra("where", where)
            putExtra("profile_duet", duetProfile)
            putExtra("isPlayer", "SongFeed")
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    private fun setupItemClick(recording: Recording, profile: Profile, duetProfile: Profile?) {
        itemView.setOnClickListener{
            val intent = makeRecordingClickAction(recording, profile, duetProfile)
            context.startActivity(intent)
        }
    }

    private fun setupPreviewImg(recording: Recording) {
        setupViewObserver()

        recording.run {
            // previewPhoto is used when it is not empty. Otherwise the recording's previewImg
            // field is used, and that field may be null or empty.
            val url = if (previewPhoto.isNotEmpty()) this.previewPhoto else this.previewImg
            if (url?.isNotEmpty() == true) {
                this@CompactRecordingViewHolder.previewImg.scaleType = ImageView.ScaleType.FIT_CENTER
                Picasso.get().load(url).into(this@CompactRecordingViewHolder.previewImg)
            } else {
                // Cancels any Picasso load still pending from an earlier bind of this recycled
                // view, so that load cannot replace the placeholder.
                Picasso.get().cancelRequest(this@CompactRecordingViewHolder.previewImg)
                this@CompactRecordingViewHolder.previewImg.scaleType = ImageView.ScaleType.CENTER_CROP
                this@CompactRecordingViewHolder.previewImg.setImageResource(R.drawable.empty_video_square)
            }
        }
    }

    private fun setupViewObserver() {
        val vto = previewImg.viewTreeObserver

        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            @Suppress("DEPRECATION")
            override fun onGlobalLayout() {
                val layoutParams = previewImg.layoutParams
                // Copies the measured width into the height, so a cell 300 px wide becomes 300 ×
                // 300.
                layoutParams.height = previewImg.width
                previewImg.layoutParams = layoutParams

                // The listener removes itself after the first layout, so each bind resizes the
                // image once.
                previewImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        vto.addOnGlobalLayoutListener(listener)

    }

    private fun setupViewsText(recording: Recording) {
        viewsText.text = recording.views.toInt().toString()
    }

    fun bind(
        recording: Recording,
        profile: Profile,
        duetProfile: Profile?) {
        setupItemClick(recording, profile, duetProfile)
        setupViewsText(recording)
        setupPreviewImg(recording)
    }
}
