/*
 * After a duet recording, shows the partner's profile and invites the user to follow them, then
 * leads on to personalization. Intent extras fill the fields and the partner's picture, and
 * skipping opens PersonalizeActivity directly. Following sends the follow request, marks the
 * partner as followed, stores them in DataModel and reports an analytics event. It then moves both
 * profile pictures into a side-by-side pair, swaps in congratulation texts and opens
 * PersonalizeActivity after two seconds. A result code of 2 from any activity started here is
 * passed back up and this activity finishes.
 */
package com.cylatro.presentation.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cylatro.R
import com.cylatro.controller.ParticipantsController
import com.cylatro.controller.ProfileController
import com.cylatro.data.AppPreferences
import com.cylatro.data.DataModel
import com.cylatro.entity.Profile
import com.cylatro.helper.dpToPx
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.SingModeEnum
import com.cylatro.repository.AccountRepository

import kotlinx.android.synthetic.main.activity_follow_duet.*

class FollowDuetActivity : AppCompatActivity() {

    // Intent Variables
    private var profile: Profile? = null
    // onCreate and followDuetProfile dereference this with !!, so the "duetProfile" extra is
    // expected.
    private var duetProfile: Profile? = null
    // Read as a Long but forwarded to PersonalizeActivity as an Int.
    private var songId: Long = 0
    private var songName: String? = null
    private var artistName: String? = null
    private var hasVideo = false
    private var recordingID:Long = 0
    private var recordingTime: Double = 0.0
    private var recordingEffectType: Int = 0

    private var dataModel: DataModel? = null

    // Bolds and whitens only the first occurrence of userName. For "You liked Ana's singing" with
    // userName "Ana", the index is 10 and the span covers 10 to 13. If the name is absent, the
    // text is returned unstyled, and the result is never null.
    private fun formatDuetFollowText(from: String, userName: String): CharSequence? {
        val content = SpannableString(from)
        val userNameStartIndex = from.indexOf(userName)

        if (userNameStartIndex >= 0) {
            val userNameEndIndex = userNameStartIndex + userName.length
            content.setSpan(StyleSpan(Typeface.BOLD), userNameStartIndex, userNameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorWhite)), userNameStartIndex, userNameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return content
    }

    private fun loadIntentData() {
        val extras = intent
        this.profile = extras.getSerializableExtra("Profile") as Profile
        this.duetProfile = extras.getSerializableExtra("duetProfile") as Profile

        if (duetProfile != null) {
            setupDuetProfile(profile = duetProfile!!)
        }

        // Absent extras fall back to 0, null or false, except recordingEffect, which defaults to
        // -1.
        songId = intent.getLongExtra("id", 0)
        songName = intent.getStringExtra("Title")
        artistName = intent.getStringExtra("Artist")
        hasVideo = intent.getBooleanExtra("hasVideo", false)
        recordingID = intent.getLongExtra("recordId", 0);
        // Writes to views, so this must run after setContentView.
        titleTextView.text = songName
        artistTextView.text = artistName
        recordingTime = intent.getDoubleExtra("recordingTime", 0.0)
        recordingEffectType = intent.getIntExtra("recordingEffect", -1)
    }

    private fun setupDuetProfile(profile: Profile) {
        duetProfilePictureView.setupProfile(this, profile)
        setupVipLabel(duetVipImageView, profile)
    }

    private fun setupUserProfile(profile: Profile) {
        profilePictureView.setupProfile(this, profile)
        setupVipLabel(vipImageView, profile)
    }

    // Labels are checked in priority order: verified, then participant, then premium, so at most
    // one image is shown. A non-numeric id gives a null longId, and a null ids collection counts
    // as not a participant.
    private fun setupVipLabel(vipLabel: ImageView, profile: Profile) {
        // By default, there is no VIP label
        vipLabel.visibility = View.GONE

        // Get numeric id of the profile
        val longId = runCatching { profile.id.toLong() }.getOrNull()

        // Check for VIP label
        if (profile.verified) {
            vipLabel.setImageResource(R.drawable.ic_verified_label)
            vipLabel.visibility = View.VISIBLE

        } else if (ParticipantsController.ids?.contains(longId) == true) {
            vipLabel.setImageResource(R.drawable.participant_label)
            vipLabel.visibility = View.VISIBLE

        } else if (profile.premium) {
            vipLabel.setImageResource(R.drawable.vip_label)
            vipLabel.visibility = View.VISIBLE
        }
    }

    // The followed flag, analytics event and stored profile are updated right after followProfile
    // is called, without reading any result from it.
    fun followDuetProfile() {
        val uri = Manager.getUrl(resources.getString(R.string.method_profile_follow))

        val preferences = AppPreferences(this)
        val token = AccountRepository.getInstance(preferences).token
        val controller = ProfileController(uri, this, token)
        val idProfile = duetProfile!!.id
        controller.followProfile(idProfile, true)

        duetProfile?.is_follow = true
        // The event names "ArtistProfile" or "UserProfile" depending on isArtist, which is
        // dereferenced with !!.
        MPEvents.getInstance().sendFollowUser("FinishRecording", if (duetProfile?.isArtist!!) "ArtistProfile" else "UserProfile", duetProfile!!.name)

        dataModel?.addProfile(duetProfile)

        // Update profile picture elements
        // Set the margins to align pair profiles
        val newMarginDps = 120
        // The same 120 dp, converted to pixels, becomes the user picture's right margin and the
        // partner picture's left margin, placing the two pictures as a pair.
        val newMarginPx = newMarginDps.dpToPx(this)
        val newRightMarginLayoutParams: ConstraintLayout.LayoutParams = profilePictureView.layoutParams as ConstraintLayout.LayoutParams
        newRightMarginLayoutParams.rightMargin = newMarginPx
        profilePictureView.layoutParams = newRightMarginLayoutParams
        val newLeftMarginLayoutParams: ConstraintLayout.LayoutParams = duetProfilePictureView.layoutParams as ConstraintLayout.LayoutParams
        newLeftMarginLayoutParams.leftMargin = newMarginPx
        duetProfilePictureView.layoutParams = newLeftMarginLayoutParams
        // Show profile with congratulations label
        profilePictureView.visibility = View.VISIBLE
        // The user's own picture and label are filled only when a profile extra was given.
        profile?.let { setupUserProfile(it) }

        // Hide follow button
        followButton.visibility = View.GONE

        // Set congratulations text
        val congratulationText = getString(R.string.txt_congratulations)
        val congratulations = SpannableString(congratulationText)
        // The span runs from 0 to the text length, so the whole congratulation string is bold.
        congratulations.setSpan(StyleSpan(Typeface.BOLD), 0, congratulationText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        detailTextView.text = congratulations
        // Set connected text and add top margin to the skip text view
        val text = getString(R.string.follow_connected, duetProfile!!.user_name)
        // Highlights the partner's user_name, the same value inserted into the follow_connected
        // string.
        skipTextView.text = formatDuetFollowText(from = text, userName = duetProfile!!.user_name)
        val layoutParams: ViewGroup.MarginLayoutParams = skipTextView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = 36.dpToPx(this)
        skipTextView.layoutParams = layoutParams
        // Removing the listener stops the skip text from navigating a second time, because the
        // delayed call below already does.
        skipTextView.setOnClickListener(null)

        // Wait 2 seconds and go to personalize screen
        Handler().postDelayed({ goToPersonalize() }, 2000);
    }

    fun goToPersonalize() {
        val intent = Intent(this, PersonalizeActivity::class.java)

        // Opened with request code 1, and only a result code of 2 is acted on in onActivityResult.
        intent.putExtra("singModeValue", SingModeEnum.JOIN)

        intent.putExtra("profileFbId", profile?.fb_id)
        intent.putExtra("profileImgUrl", profile?.img)
        intent.putExtra("userName", profile?.name)
        intent.putExtra("songId", songId.toInt())
        intent.putExtra("artistName", artistName)
        intent.putExtra("songName", songName)
        intent.putExtra("duetProfile", duetProfile)

        startActivityForResult(intent, 1)
    }

    fun goToShare() {
        val intent = Intent(this, ShareActivity::class.java)

        intent.putExtra("userName", profile!!.user_name)


        intent.putExtra("songName", songName)
        intent.putExtra("artistName", artistName)
        intent.putExtra("recordId", recordingID)
        intent.putExtra("hasVideo", hasVideo)
        // The cast picks the Parcelable overload, so the "recordingImage" key is present with a
        // null value.
        intent.putExtra("recordingImage", null as Parcelable?)
        intent.putExtra("recordingTime", recordingTime)
        intent.putExtra("recordingEffect", recordingEffectType)

        // fbId and profileImgUrl are added only when non-empty, so ShareActivity sees them as
        // absent rather than blank.
        if (profile!!.fb_id != "") {
            intent.putExtra("fbId", profile!!.fb_id)
        }

        if (profile!!.img != "") {
            intent.putExtra("profileImgUrl", profile!!.img)
        }

        startActivityForResult(intent, 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 2 from either child is handed on with an empty intent before finishing, so a
        // chain of these activities closes step by step.
        if (resultCode == 2) {
            setResult(2, Intent())
            finish()
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_follow_duet)

        // Created before any follow can happen, because followDuetProfile stores the partner
        // through it.
        dataModel = DataModel(this)
        loadIntentData()

        // Set duet follow textview with styles
        val liked = getString(R.string.follow_liked_singing, duetProfile!!.name)
        detailTextView.text = formatDuetFollowText(from = liked, userName = duetProfile!!.name)

        // Skip
        skipTextView.setOnClickListener {
            goToPersonalize()
        }

        followButton.setOnClickListener {
            followDuetProfile()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing the bundle after super means nothing saved here is kept for a recreated
        // activity, which then rebuilds from its intent in onCreate.
        outState.clear()
    }
}
