/*
 * Binds two profiles into one inflated layout, each with a picture, a bold name, an optional
 * participant or VIP badge, a verified badge and its own clickable group. The three constructors
 * inflate and bind identically, and setup then fills both halves. For a verified profile, name and
 * badge placement waits for the next layout pass, when a one-shot listener checks whether the name
 * was ellipsized and rewires the parent ConstraintLayout.
 */
package com.cylatro.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.cylatro.R
import com.cylatro.controller.ParticipantsController
import com.cylatro.entity.Profile
import com.cylatro.helper.Utils
import com.cylatro.widgets.ProfilePictureView

class DuetRecordingLayout : LinearLayout {

    /**
     * The view returned by inflate; with this layout passed as parent, that is this layout itself.
     */
    private val root: View
    /**
     * Click targets: this one gets duetClickListener and joinViewGroup gets joinClickListener in
     * setup.
     */
    private val duetViewGroup: ViewGroup
    private val joinViewGroup: ViewGroup
    /**
     * Views for the first profile given to setup; the duet-prefixed fields serve duetProfile, and
     * verifiedView below belongs to the first profile.
     */
    private val profilePictureView: ProfilePictureView
    private val vipImageView: ImageView
    private val nameTextView: TextView
    private val duetProfilePictureView: ProfilePictureView
    private val duetVipImageView: ImageView
    private val duetNameTextView: TextView
    private val duetVerifiedView: ImageView
    private val verifiedView: ImageView

    /**
     * Inflates the layout, binds every child and sets the bold app font on both names; the other
     * constructors repeat these steps.
     */
    constructor(context: Context?) : super(context) {
        root = inflate(getContext(), R.layout.layout_duet_recording, this)
        duetViewGroup = findViewById(R.id.constraintlayout_duet)
        joinViewGroup = findViewById(R.id.constraintlayout_join)
        profilePictureView = findViewById(R.id.profilepictureview_profile)
        vipImageView = findViewById(R.id.imageview_viplabel)
        nameTextView = findViewById(R.id.textview_name)
        duetProfilePictureView = findViewById(R.id.profilepictureview_duetprofile)
        duetVipImageView = findViewById(R.id.imageview_duetviplabel)
        duetNameTextView = findViewById(R.id.textview_duetname)
        duetVerifiedView = findViewById(R.id.imageview_duetverifiedlabel)
        verifiedView = findViewById(R.id.imageview_verifiedlabel)
        Utils.setAppFontBold(nameTextView)
        Utils.setAppFontBold(duetNameTextView)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        root = inflate(getContext(), R.layout.layout_duet_recording, this)
        duetViewGroup = findViewById(R.id.constraintlayout_duet)
        joinViewGroup = findViewById(R.id.constraintlayout_join)
        profilePictureView = findViewById(R.id.profilepictureview_profile)
        vipImageView = findViewById(R.id.imageview_viplabel)
        nameTextView = findViewById(R.id.textview_name)
        duetProfilePictureView = findViewById(R.id.profilepictureview_duetprofile)
        duetVipImageView = findViewById(R.id.imageview_duetviplabel)
        duetNameTextView = findViewById(R.id.textview_duetname)
        duetVerifiedView = findViewById(R.id.imageview_duetverifiedlabel)
        verifiedView = findViewById(R.id.imageview_verifiedlabel)
        Utils.setAppFontBold(nameTextView)
        Utils.setAppFontBold(duetNameTextView)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        root = inflate(getContext(), R.layout.layout_duet_recording, this)
        duetViewGroup = findViewById(R.id.constraintlayout_duet)
        joinViewGroup = findViewById(R.id.constraintlayout_join)
        profilePictureView = findViewById(R.id.profilepictureview_profile)
        vipImageView = findViewById(R.id.imageview_viplabel)
        nameTextView = findViewById(R.id.textview_name)
        duetProfilePictureView = findViewById(R.id.profilepictureview_duetprofile)
        duetVipImageView = findViewById(R.id.imageview_duetviplabel)
        duetNameTextView = findViewById(R.id.textview_duetname)
        duetVerifiedView = findViewById(R.id.imageview_duetverifiedlabel)
        verifiedView = findViewById(R.id.imageview_verifiedlabel)
        Utils.setAppFontBold(nameTextView)
        Utils.setAppFontBold(duetNameTextView)
    }

    /**
     * Verified: shows the badge and defers placement until the name is measured. Unverified: only
     * ties the name's end to the parent's end, leaving the badge's visibility as it was.
     */
    private fun setupVerifiedLabel(referenceTextView: TextView, verifiedView: ImageView, profile: Profile) {
        if (profile.verified) {
            verifiedView.visibility = View.VISIBLE
            // The name's text layout exists only after measurement, so the ellipsis check waits
            // for the next global layout pass.
            referenceTextView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        // Removed first so the check runs once; the constraint changes it applies
                        // cause another layout pass that would fire it again.
                        referenceTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // An ellipsized first line means the name is too long to sit beside the label
                        if (referenceTextView.layout?.getEllipsisCount(0) ?: 0 > 0) {
                            updateVerifiedForLongName(referenceTextView, verifiedView)
                        } else {
                            updateVerifiedForShortName(referenceTextView, verifiedView)
                        }
                    }
                })
        } else {
            updateProfileNameNotVerified(referenceTextView)
        }
    }

    /**
     * Badge rule: hidden for verified profiles; otherwise the participant badge when the numeric
     * id is in ParticipantsController.ids, which wins over premium; otherwise the VIP badge for
     * premium; otherwise hidden.
     */
    private fun setupVipLabel(vipImg: ImageView, profile: Profile) {
        // Reset first so a badge from an earlier setup call never outlives a profile that earns
        // none.
        vipImg.visibility = View.GONE
        if (profile.verified) {
            return
        }

        // A non-numeric id becomes null instead of throwing: "42" gives 42L, "abc" gives null.
        val profileId = kotlin.runCatching { profile.id.toLong() }.getOrNull()
        // Null when the ids collection is null; the == true test treats that as not a participant.
        val isInParticipants = ParticipantsController.ids?.contains(profileId)
        if (isInParticipants == true) {
            vipImg.setImageResource(R.drawable.participant_label)
            vipImg.visibility = View.VISIBLE
        } else if (profile.premium) {
            vipImg.setImageResource(R.drawable.vip_label)
            vipImg.visibility = View.VISIBLE
        }
    }


    /**
     * Unverified path: the name's end is bounded by the parent's end, with no badge to make room
     * for.
     */
    private fun updateProfileNameNotVerified(nameView: TextView) {
        val parent = nameView.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)
        val layoutParams = (nameView.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.width = 0
        constraintSet.connect(nameView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(parent)
    }

    /**
     * Long name: the badge is pinned to the parent's end and the name's end to the badge's start,
     * so the name is cut before the badge rather than pushing it out.
     */
    private fun updateVerifiedForLongName(nameView: TextView, verifiedView: ImageView) {
        val parent = nameView.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)
        val layoutParams = (nameView.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.width = 0
        nameView.layoutParams = layoutParams
        constraintSet.connect(nameView.id, ConstraintSet.END, verifiedView.id, ConstraintSet.START)
        // Drops the badge's start link to the name so the two are not tied to each other both
        // ways.
        constraintSet.clear(verifiedView.id, ConstraintSet.START)
        constraintSet.connect(verifiedView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(parent)
    }

    /**
     * Short name: the name wraps its text and the badge starts right at the name's end instead of
     * at the parent's end.
     */
    private fun updateVerifiedForShortName(nameView: TextView, verifiedView: ImageView) {
        val parent = nameView.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(parent)
        val layoutParams = (nameView.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        nameView.layoutParams = layoutParams

        // Both end anchors are cleared, undoing a parent-end link left by an earlier long-name or
        // unverified layout of this view.
        constraintSet.clear(nameView.id, ConstraintSet.END)
        constraintSet.clear(verifiedView.id, ConstraintSet.END)
        constraintSet.connect(verifiedView.id, ConstraintSet.START, nameView.id, ConstraintSet.END)
        constraintSet.applyTo(parent)
    }

    /**
     * Fills each half in the same order; the name text is set before setupVerifiedLabel so the
     * deferred ellipsis check measures the new name. A null listener leaves its group with no
     * click action.
     */
    fun setup(profile: Profile, duetProfile: Profile, joinClickListener: OnClickListener?, duetClickListener: OnClickListener?) {
        joinViewGroup.setOnClickListener(joinClickListener)
        profilePictureView.setupProfile(context, profile)
        nameTextView.text = profile.name
        setupVipLabel(vipImageView, profile)
        setupVerifiedLabel(nameTextView, verifiedView, profile)
        duetViewGroup.setOnClickListener(duetClickListener)
        duetProfilePictureView.setupProfile(context, duetProfile)
        duetNameTextView.text = duetProfile.name
        setupVipLabel(duetVipImageView, duetProfile)
        setupVerifiedLabel(duetNameTextView, duetVerifiedView, duetProfile)
    }
}
