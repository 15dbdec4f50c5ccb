/*
 * Shows the current user's own music shortcuts on a profile screen and hides itself on anyone
 * else's profile. Assigning a non-null profile runs setup, which compares that profile's id with
 * userId. On a match it styles the four labels and wires four buttons, and each button opens a
 * screen and sends an analytics event. Set userId before profile, because setting userId later
 * does not re-run setup.
 */
package com.cylatro.widgets

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.cylatro.R
import com.cylatro.entity.Profile
import com.cylatro.helper.activity
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Utils
import com.cylatro.presentation.activity.FavoriteSongsActivity
import com.cylatro.presentation.activity.HiddenRecordingsActivity
import com.cylatro.presentation.activity.MyMusicDetailActivity

class ProfileMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {
    /**
     * Inflating with attachToRoot true returns this view itself, so changing root's visibility
     * hides or shows the whole menu.
     */
    val root: View = LayoutInflater.from(context).inflate(R.layout.profile_menu, this, true)
    var userId = ""

    /**
     * Assigning null stores the value but leaves the menu as it was, and each non-null assignment
     * replaces all four click listeners.
     */
    var profile: Profile? = null
    set(value) {
        field = value
        if (value != null) {
            setup()
        }
    }

    private fun setup() {
        // The setter already skips null, but this return is what keeps profile!! below from
        // throwing.
        if (profile == null) return

        // With no profile, isMyProfile compares userId with null and returns false.
        if (isMyProfile()) {
            root.visibility = View.VISIBLE
            setupFavoritesMenu(profile!!)
        } else root.visibility = View.GONE // Do not show my favorite menu if it is not my profile
    }

    private fun setupFavoritesMenu(profile: Profile) {
        Utils.setAppFontSemiBold(findViewById(R.id.favorites))
        Utils.setAppFontSemiBold(findViewById(R.id.playlist))
        Utils.setAppFontSemiBold(findViewById(R.id.artists))
        Utils.setAppFontSemiBold(findViewById(R.id.recording))

        findViewById<ImageView>(R.id.btnFavourites).setOnClickListener {
            val intent = Intent(context, FavoriteSongsActivity::class.java)
            // The screen is started through the host activity, so if activity is null nothing
            // opens but the analytics event is still sent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)

            MPEvents.getInstance().sendViewFavoriteSongs()
        }

        findViewById<ImageView>(R.id.btnPlaylists).setOnClickListener {
            val intent = Intent(context, MyMusicDetailActivity::class.java)
            // Playlists and followed artists open the same detail screen and differ only in the
            // value stored under the flag_conditional key: "playlist" here, "artist" below.
            intent.putExtra(context.getString(R.string.flag_conditional), "playlist")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
            MPEvents.getInstance().sendViewFavoritePlaylist()
        }

        findViewById<ImageView>(R.id.btnFollowedArtists).setOnClickListener {
            val intent = Intent(context, MyMusicDetailActivity::class.java)
            intent.putExtra(context.getString(R.string.flag_conditional), "artist")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
            MPEvents.getInstance().sendViewFavoriteArtist()
        }

        findViewById<ImageView>(R.id.btnHiddenRecordings).setOnClickListener {
            // The event is logged before the ownership check, so it is sent even when the check
            // below returns early.
            MPEvents.getInstance().sendViewHiddenRecording()
            if (!isMyProfile()) return@setOnClickListener // Only allow my profile show hidden recordings
            val intent = Intent(context, HiddenRecordingsActivity::class.java)
            // The whole profile object is passed to the hidden recordings screen, keyed as
            // "profile".
            intent.putExtra("profile", profile)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
        }

    }

    fun isMyProfile(): Boolean {
        return userId == profile?.id
    }
}
