/*
 * Binds a recording row that is a repost: on top of the inherited recording binding it fills a
 * header with the reposting user's picture, name, VIP and verified labels and a description with
 * links. setupViewHolder runs the parent binding first and then the two repost steps, so state the
 * parent sets up, such as recording, is already in place. Taps on the header open the reposter's
 * profile and are reported to the parent logic and, if it implements ProfileClickListener, to the
 * adapter.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.cylatro.R
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.Repost
import com.cylatro.entity.User
import com.cylatro.helper.enableTextLinks
import com.cylatro.helper.getDefaultAutoLinkActions
import com.cylatro.helper.getDefaultAutoLinkStyles
import com.cylatro.helper.getDefaultMentionStyles
import com.cylatro.helper.setCustomText
import com.cylatro.helper.visible
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.Utils
import com.cylatro.presentation.listeners.ProfileClickListener
import com.cylatro.widgets.ProfilePictureView

import io.github.armcha.autolink.AutoLinkItem
import io.github.armcha.autolink.AutoLinkTextView
import io.github.armcha.autolink.MODE_CUSTOM
import io.github.armcha.autolink.MODE_HASHTAG
import io.github.armcha.autolink.MODE_URL
import io.github.armcha.autolink.Mode

import kotlin.jvm.JvmOverloads

class RepostViewHolder @JvmOverloads constructor(
    root: View,
    context: Context,
    adapter: RecordingAdapter,
    where: String,
    searchType: String? = null
) : ProfileRecordingViewHolder(root, context, adapter, where, searchType) {

    private val repostContainerProfile: ConstraintLayout = root.findViewById(R.id.repostContainerProfile)
    private val repostProfilePic: ProfilePictureView = root.findViewById(R.id.repostProfilePicture)
    private val repostSingerName: TextView = root.findViewById(R.id.repostSingerName)
    private val repostDescription: AutoLinkTextView = root.findViewById(R.id.repostRecordingDescription)
    private val repostVipLabel: ImageView = root.findViewById(R.id.repostVipLabel)
    private val repostVerifiedLabel: ImageView =root.findViewById(R.id.repostVerifiedLabel)

    init {
        if(this.where == "Feed"){
            // INVISIBLE rather than GONE keeps the space of the options view in the layout.
            options.visibility = View.INVISIBLE
        }
        Utils.setAppFontSemiBold(repostSingerName)
        Utils.setAppFont(repostDescription)
    }

    private fun setupRepostDescriptionLinks(recording: Recording, duetProfile: Profile?) {
        // URLs and hashtags are linked for every repost; the default actions are copied with
        // toMutableMap so the join mention can be added without changing the defaults.
        val autoLinkModes = mutableListOf<Mode>(MODE_URL, MODE_HASHTAG)
        val customModes = getDefaultAutoLinkStyles(context)
        val customTagRegularExpression = getDefaultAutoLinkActions(context).toMutableMap()

        // Join recordings require a duet profile and throw without one; the duet user's name
        // becomes an extra custom link, styled as a mention, that opens that profile when tapped.
        if (recording.typeRecord == SingModeEnum.JOIN.value) {
            if (duetProfile == null) {
                throw NullPointerException()
            } else {
                val mode = MODE_CUSTOM(duetProfile.user_name)
                autoLinkModes.add(mode)
                customModes[mode] = getDefaultMentionStyles(context)
                customTagRegularExpression[mode] = { item: AutoLinkItem ->
                    openProfileFromMention(context, item.originalText)
                }
            }
        }

        repostDescription.enableTextLinks(
            context, autoLinkModes,
            customModes, buildModifiedAutoLinkActions(customTagRegularExpression)
        )
    }

    private fun setupRepostView(repost: Repost) {
        repostProfilePic.setupProfile(context, repost.user)
        repostDescription.setCustomText(repost.description)
        // The description must be non-null here; it is shown only when it has text that is not
        // blank.
        repostDescription.visible(repost.description!!.trim().isNotEmpty())
        setupVipLabel(repostVipLabel, repost.user)
        repostSingerName.text = repost.user.name
        repostVerifiedLabel.visible(repost.user.verified)

        // There is no header click on the user's own profile. The listener reads recording when
        // tapped, so it follows whichever recording the holder is bound to at that moment.
        if(!recordingAdapter.isMyProfile()){
            repostContainerProfile.setOnClickListener{
                profileClickAction(recording!!.repost.user)
            }
        }
    }

    override fun profileClickAction(profile: Profile) {
        super.profileClickAction(profile)
        // Only adapters that implement ProfileClickListener get the click forwarded; others get
        // just the parent behavior.
        if(recordingAdapter is ProfileClickListener)
            recordingAdapter.profileClickAction(profile)
    }

    override fun setupViewHolder(
        user: User,
        profile: Profile,
        duetProfile: Profile?,
        recording: Recording,
        fragmentManager: FragmentManager,
        joinButtonClickListener: View.OnClickListener
    ) {
        super.setupViewHolder(user, profile, duetProfile, recording, fragmentManager, joinButtonClickListener)
        setupRepostDescriptionLinks(recording, duetProfile)
        setupRepostView(recording.repost)
    }

}
