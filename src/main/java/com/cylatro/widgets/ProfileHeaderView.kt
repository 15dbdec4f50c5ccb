/*
 * Fills a profile header from a Profile: picture, name, description with tappable hashtags and
 * links, follower, following and view counts, social buttons and one action button. Assigning
 * profile runs setup, which fills each section in turn, so userId and isParticipant should be set
 * first because setup reads them. On your own profile, the action button opens the edit screen and
 * the counts open user lists; on anyone else's profile, it follows or unfollows. Each follow
 * toggle changes the shared Profile in place, sends the request, updates the count and button on
 * screen, and hands the profile back to the hosting ProfileActivity.
 */
package com.cylatro.widgets

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.cylatro.R
import com.cylatro.controller.ProfileController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.helper.CustomPicassoTarget
import com.cylatro.helper.CustomTypefaceSpan
import com.cylatro.helper.KsEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.Utils
import com.cylatro.helper.enableTextLinks
import com.cylatro.helper.activity
import com.cylatro.helper.getDefaultAutoLinkActions
import com.cylatro.helper.setCustomText
import com.cylatro.presentation.activity.EditProfileActivity
import com.cylatro.presentation.activity.ListUsersActivity
import com.cylatro.presentation.activity.ProfileActivity
import com.cylatro.presentation.fragment.ProfileFragment
import com.cylatro.presentation.view.FollowLayout
import com.cylatro.presentation.view.SubtitleTextView
import com.squareup.picasso.Picasso

import io.github.armcha.autolink.AutoLinkItem
import io.github.armcha.autolink.AutoLinkTextView
import io.github.armcha.autolink.MODE_HASHTAG
import io.github.armcha.autolink.MODE_URL
import io.github.armcha.autolink.Mode

class ProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Attaching the inflated layout to this FrameLayout lets every findViewById call below search
     * its children.
     */
    private val root: View = LayoutInflater.from(context).inflate(R.layout.profile_header, this, true)
    /**
     * isMyProfile compares this with profile.id, so the empty default never matches a real id and
     * gives the follow branch.
     */
    var userId: String = ""
    var isParticipant = false
    private val preferences = AppPreferences(context)

    /**
     * Each non-null assignment runs the whole setup again and replaces the click listeners;
     * assigning null leaves the current views unchanged.
     */
    var profile: Profile? = null
        set(value) {
            field = value
            if (value != null) {
                setup()
            }
        }

    /**
     * Runs once per view, so the description's link modes and actions are set once, no matter how
     * many profiles are shown later.
     */
    init {
        (findViewById(R.id.textDescription) as AutoLinkTextView).enableTextLinks(
            context,
            listOf(MODE_HASHTAG, MODE_URL),
            actions = buildModifiedAutoLinkActions()
        )
    }

    // Wraps the default hashtag action so that hashtag views are tracked first
    private fun buildModifiedAutoLinkActions(): MutableMap<Mode, (AutoLinkItem) -> Unit> {
        val actionsMap = getDefaultAutoLinkActions(context).toMutableMap()
        // If the defaults have no hashtag action, this is null and the wrapper below only sends
        // the tracking event.
        val alreadySetAction = actionsMap[MODE_HASHTAG]
        actionsMap[MODE_HASHTAG] = { autoLinkItem ->
            KsEvents.getInstance().sendViewHashtag(autoLinkItem.originalText, "Profile")
            alreadySetAction?.invoke(autoLinkItem)
            Unit
        }
        return actionsMap
    }

    fun setup() {
        if (this.profile == null) {
            return
        }
        // Taking a local copy after the null check lets the setup helpers get a non-null Profile.
        val profile: Profile = this.profile!!
        setupProfilePicture(profile)
        setupProfileNameAndDescription(profile)
        setupProfileFollowersAndViews(profile)
        setupSocialButtons(profile)
        // Own profile gets clickable counts and an edit button; anyone else gets the follow toggle
        // on the same containerFollow view.
        if (isMyProfile()) {
            addListOfFollowers()
            setupEditProfile(profile)
        } else {
            setupFollowButton()
        }
    }

    private fun setupProfilePicture(profile: Profile) {
        // A non-empty img URL wins over fb_id; with neither, the picture view is left as it is.
        if (profile.img.isNotEmpty()) {
            // Picasso holds targets only weakly, so tagging the target onto the view keeps it
            // reachable until the bitmap arrives.
            val target = object : CustomPicassoTarget() {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    (findViewById(R.id.profilePicture) as ProfilePictureView).setImageBitmap(bitmap)
                }
            }
            (findViewById(R.id.profilePicture) as ProfilePictureView).setProfileIdWorkaround("1")
            (findViewById(R.id.profilePicture) as ProfilePictureView).setImageTag(target)

            Picasso.get()
                .load(profile.img)
                .placeholder(R.drawable.profile_pic_placeholder)
                .priority(Picasso.Priority.HIGH)
                .into(target)
        } else if (profile.fb_id.isNotEmpty()) {
            findViewById<ProfilePictureView>(R.id.profilePicture)!!.setProfileId(profile.fb_id)
        }
        // The label update runs whichever picture branch was taken.
        updateVipLabel(profile)
    }

    private fun setupProfileNameAndDescription(profile: Profile) {
        Utils.setAppFontBold(findViewById<TextView>(R.id.textName))
        findViewById<TextView>(R.id.textName)!!.text = profile.name
        findViewById<SubtitleTextView>(R.id.textUser)!!.text = profile.user_name

        Utils.setAppFont(findViewById<AutoLinkTextView>(R.id.textDescription))
        findViewById<AutoLinkTextView>(R.id.textDescription)!!.setCustomText(profile.description)
    }

    private fun setupProfileFollowersAndViews(profile: Profile) {
        (findViewById(R.id.textFollowers) as TextView).text = (generateText(profile.followers, context.getString(R.string.txt_followers)))
        (findViewById(R.id.textFollows) as TextView).text = (generateText(profile.following, context.getString(R.string.txt_followed)))
        (findViewById(R.id.textViews) as TextView).text = (generateText(profile.views, context.getString(R.string.txt_views)))
    }

    /**
     * Builds "number\ntext" with a bold count above a smaller, colored label. For 1234 and
     * "followers", the bold span covers 0 to 4 and the label spans cover 5 to 14.
     */
    private fun generateText(number: Int, text: String): SpannableStringBuilder {
        val boldTypeface = Utils.getAppFontBoldTypeFace()
        val regularTypeface = Utils.getAppFontTypeFace()
        val string = "$number\n$text"
        val spannable = SpannableStringBuilder(string)

        var start = 0
        // For a negative number the minus sign is counted, so it is bold too.
        var end = number.toString().length
        spannable.setSpan(
            CustomTypefaceSpan("", boldTypeface),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Skips the newline so the label spans start at the first label character.
        start = end + "\n".length
        end += "\n".length + text.length
        spannable.setSpan(
            CustomTypefaceSpan("", regularTypeface),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Only the label is shrunk and recolored; the count keeps the TextView's own size and
        // color.
        spannable.setSpan(RelativeSizeSpan(0.766666669f), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val color = context.resources.getColor(R.color.profileViewsLabel)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    private fun setupEditProfile(profile: Profile) {
        findViewById<FollowLayout>(R.id.containerFollow)!!.setText(context.getString(R.string.txt_edit_profile))
        // The listener captures the profile passed to this call, so the edit screen gets the
        // object that was current at setup time.
        findViewById<FollowLayout>(R.id.containerFollow)!!.setOnClickListener {
            // Checked again at click time, since userId or profile may have changed after setup.
            if (!isMyProfile()) {
                return@setOnClickListener
            }
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra("profile", profile)
            // The request code comes back to the hosting activity's result handler; with no
            // activity found, nothing starts.
            activity?.startActivityForResult(intent, ProfileFragment.RC_EDIT_PROFILE)
        }
    }

    private fun setupFollowButton() {
        // FollowLayout takes its first follow state from the profile.
        findViewById<FollowLayout>(R.id.containerFollow)!!.initProfile(profile!!)
        findViewById<FollowLayout>(R.id.containerFollow)!!.setOnClickListener {
            // is_follow is read at click time from the current profile, so it reflects earlier
            // toggles. Following happens at once; unfollowing asks for confirmation first.
            if (!profile!!.is_follow) {
                // The toast appears before handleHeaderFollow runs and doesn't depend on its
                // outcome.
                Toast.makeText(context, String.format("%s %s", context.getString(R.string.txt_just_followed), this.profile?.name), Toast.LENGTH_SHORT).show()
                handleHeaderFollow()
            } else {
                makeUnfollowDialog().show()
            }
        }
    }

    private fun makeUnfollowDialog(): Dialog {
        val dialog = Dialog(context)
        // Android needs window features requested before setContentView, so this order is
        // required.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_dismiss)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so only the confirm and cancel layouts below close the dialog.
        dialog.setCancelable(false)

        val message = makeUnfollowMessage()
        (dialog.findViewById(R.id.messageTextView) as TextView).text = message

        val cancelTextView = dialog.findViewById(R.id.cancelTextView) as TextView
        Utils.setAppFont(cancelTextView)

        val okTextView = dialog.findViewById(R.id.confirmationTextView) as TextView
        Utils.setAppFontBold(okTextView)
        okTextView.setText(R.string.txt_stop_following)
        okTextView.setTextColor(context.resources.getColor(R.color.colorRed))

        val confirmationLayout = dialog.findViewById<View>(R.id.confirmationLayout) as LinearLayout
        confirmationLayout.setOnClickListener {
            // The dialog only opens while is_follow is true, so the toggle here always unfollows.
            handleHeaderFollow()
            dialog.dismiss()
        }

        val cancelLayout = dialog.findViewById<View>(R.id.cancelLayout) as LinearLayout
        cancelLayout.setOnClickListener { dialog.dismiss() }

        return dialog
    }

    private fun makeUnfollowMessage(): SpannableStringBuilder {
        val boldTypeface = Utils.getAppFontBoldTypeFace()
        val regularTypeface = Utils.getAppFontTypeFace()
        val string = String.format("%s %s?",
            context.getString(R.string.txt_stop_following_confirmation),
            this.profile?.name)
        val spannable = SpannableStringBuilder(string)

        var start = 0
        // The regular span covers exactly the confirmation text, and the name span starts one
        // character later, after the space the format string puts in.
        var end = context.getString(R.string.txt_stop_following_confirmation).length
        spannable.setSpan(CustomTypefaceSpan("", regularTypeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        start = end + " ".length
        // A null name gives a zero-length name span.
        end = start + (this.profile?.name?.length ?: 0)
        spannable.setSpan(CustomTypefaceSpan("", boldTypeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        start = end + "?".length
        end = start
        spannable.setSpan(CustomTypefaceSpan("", regularTypeface), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        return spannable
    }

    /**
     * Order matters: flip is_follow first, send the request with the new value, then update
     * analytics, count and button from that same value.
     */
    private fun handleHeaderFollow() {
        val profile: Profile = profile!!
        // Needs a stored user with a token; if there is none, the !! throws before anything
        // changes.
        val token = preferences.getUser(context.getString(R.string.value_key_user))!!.token
        val controller = ProfileController(Manager.getUrl(context.getString(R.string.method_profile_follow)), context, token)
        // This changes the Profile object held by the view, so later clicks, the dialog and the
        // activity result all see the new state.
        profile.is_follow = !profile.is_follow
        controller.followProfile(profile.id, profile.is_follow)

        val PLACE_PROFILE = "Profile"
        val DIRECT_USER = "UserProfile"
        val DIRECT_ARTIST = "ArtistProfile"
        if (profile.is_follow) {
            val from = if (profile.isArtist) DIRECT_ARTIST else DIRECT_USER
            MPEvents.getInstance().sendFollowUser(PLACE_PROFILE, from, profile.name)
            // For example, 10 followers becomes 11 and the button switches to followed; the
            // unfollow branch reverses both.
            profile.followers += 1
            findViewById<FollowLayout>(R.id.containerFollow)!!.doFollow()
        } else {
            val from = if (profile.isArtist) DIRECT_ARTIST else DIRECT_USER
            MPEvents.getInstance().sendUnfollowUser(PLACE_PROFILE, from, profile.name)
            profile.followers -= 1
            findViewById<FollowLayout>(R.id.containerFollow)!!.doUnfollow()
        }
        // Only the followers text is redrawn; following and views don't change here.
        updateFollowers(profile)

        // A null activity gives null and skips setResult; a non-null activity must be a
        // ProfileActivity, or the cast throws.
        val activity = this.activity as ProfileActivity?
        activity?.setResult(profile)
    }

    /**
     * Both lists open with handleFollow set and the same request code. The title goes in as a
     * string resource id and the url as a method string resource value.
     */
    private fun addListOfFollowers() {
        findViewById<TextView>(R.id.textFollowers)!!.setOnClickListener { v: View? ->
            val intent = Intent(context, ListUsersActivity::class.java)
            intent.putExtra("title", R.string.txt_followers)
            intent.putExtra("url", context.getString(R.string.method_profile_followers))
            intent.putExtra("handleFollow", true)
            activity?.startActivityForResult(intent, ProfileFragment.RC_FOLLOW_LIST)
        }
        findViewById<TextView>(R.id.textFollows)!!.setOnClickListener { v: View? ->
            val intent = Intent(context, ListUsersActivity::class.java)
            intent.putExtra("title", R.string.txt_followed)
            intent.putExtra("url", context.getString(R.string.method_profile_following))
            intent.putExtra("handleFollow", true)
            activity?.startActivityForResult(intent, ProfileFragment.RC_FOLLOW_LIST)
        }

    }

    /**
     * Each button is shown only when its link is non-empty. Otherwise it is hidden and its
     * listener cleared, so a later profile without that link can't open the earlier one.
     */
    private fun setupSocialButtons(profile: Profile) {
        if (profile.facebookLink.isNotEmpty()) {
            findViewById<ImageView>(R.id.profileFbButton)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.profileFbButton)!!.setOnClickListener { this.openSocialLink(context, profile.facebookLink, TYPE_FB) }
        } else {
            findViewById<ImageView>(R.id.profileFbButton)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.profileFbButton)!!.setOnClickListener(null)
        }
        if (profile.instagramLink.isNotEmpty()) {
            findViewById<ImageView>(R.id.profileIgButton)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.profileIgButton)!!.setOnClickListener { this.openSocialLink(context, profile.instagramLink, TYPE_IG) }
        } else {
            findViewById<ImageView>(R.id.profileIgButton)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.profileIgButton)!!.setOnClickListener(null)
        }
    }

    private fun openSocialLink(context: Context, link: String, type: String) {
        // Logs the profile id, the network label and the fixed WHERE label before opening the
        // link.
        MPEvents.getInstance().sendViewSocials(profile!!.id, type, WHERE)
        Utils.openLink(context, link)
    }

    /**
     * Verified takes the icon over premium. The participant icon needs both premium and
     * isParticipant. The label becomes visible when premium or verified is set.
     */
    private fun updateVipLabel(profile: Profile) {
        if (profile.verified) {
            (findViewById(R.id.vipLabel) as ImageView).setImageResource(R.drawable.ic_verified_label)
        } else if (profile.premium && isParticipant) {
            (findViewById(R.id.vipLabel) as ImageView).setImageResource(R.drawable.participant_label)
        }

        if (profile.premium || profile.verified) {
            (findViewById(R.id.vipLabel) as ImageView).visibility = View.VISIBLE
        }
    }

    private fun updateFollowers(profile: Profile) {
        (findViewById(R.id.textFollowers) as TextView).text = (generateText(profile.followers, context.getString(R.string.txt_followers)))
    }

    /**
     * A null profile gives a null id, which never equals the non-null userId, so the result is
     * false.
     */
    fun isMyProfile(): Boolean {
        return this.userId == this.profile?.id
    }

    /**
     * Plain label strings passed to the socials analytics event.
     */
    companion object {

        const val TYPE_FB = "Facebook"
        const val TYPE_IG = "Instagram"
        const val WHERE = "ArtistProfile"
    }
}
