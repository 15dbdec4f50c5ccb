/*
 * Binds one recording row in a list: the song title, play, like and share counts, a description
 * with linked URLs, hashtags and duet partner name, the owner's name, picture and badges, and a
 * square video preview. setupViewHolder is the entry point. It stores the viewer, recording,
 * profiles and fragment manager, and the profile setter binds the profile views as a side effect.
 * It then binds text, click actions and the preview. setupLikes and setupShareButton are not
 * called by setupViewHolder; they change counters on the Recording object in place, redraw, send
 * the change through a RecordController and tell an optional listener. Subclasses supply
 * recordingClickAction.
 */
package com.cylatro.presentation.adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.cylatro.KSApplication
import com.cylatro.R
import com.cylatro.controller.RecordController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.User
import com.cylatro.feed.view.RecordingFeedActivity
import com.cylatro.helper.enableTextLinks
import com.cylatro.helper.getDefaultAutoLinkActions
import com.cylatro.helper.getDefaultAutoLinkStyles
import com.cylatro.helper.getDefaultMentionStyles
import com.cylatro.helper.setCustomText
import com.cylatro.helper.KSImageAssetDelegate
import com.cylatro.helper.KsEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.Utils
import com.cylatro.helper.onAnimationEnd
import com.cylatro.helper.setSingleOnClickListener
import com.cylatro.helper.visible
import com.cylatro.presentation.activity.MainActivity
import com.cylatro.presentation.activity.ProfileActivity
import com.cylatro.presentation.activity.RecordingDetailActivity
import com.cylatro.presentation.dialog.ShareDialog
import com.cylatro.presentation.listeners.DoubleClick
import com.cylatro.presentation.listeners.DoubleClickListener
import com.cylatro.presentation.listeners.IUpdateRecordingListener
import com.cylatro.presentation.listeners.ShareSuccessListener
import com.cylatro.presentation.listeners.ShareToastListener
import com.cylatro.presentation.view.DuetRecordingLayout
import com.cylatro.widgets.ProfilePictureView
import com.squareup.picasso.Picasso
import io.github.armcha.autolink.AutoLinkItem
import io.github.armcha.autolink.AutoLinkTextView
import io.github.armcha.autolink.MODE_CUSTOM
import io.github.armcha.autolink.MODE_HASHTAG
import io.github.armcha.autolink.MODE_URL
import io.github.armcha.autolink.Mode

/**
 * Abstract holder for recording rows; `where` names the calling screen and is passed into
 * analytics events, share dialogs and launched intents.
 */
abstract class RecordingViewHolder constructor(
    root: View,
    val context: Context,
    recordingAdapter: RecordingAdapter,
    val where: String
) :
    ToroViewHolder(root, recordingAdapter) {
    /**
     * The viewing user, compared against profile ids (and by username for mentions) to decide
     * whether a tap opens another person's profile or nothing or the own profile tab.
     */
    var user: User? = null
    /**
     * Every assignment rebinds the profile views through setupProfile; assigning null leaves the
     * previously bound views as they were.
     */
    var profile: Profile? = null
        set(value) {
            field = value
            setupProfile()
        }
    /**
     * Partner of a duet recording, null for solo rows; JOIN recordings force-unwrap it in
     * setupDescriptionAutoLinks and setupRecordingActions, so it must be set for them.
     */
    private var duetProfile: Profile? = null
    /**
     * When set, takes precedence over profile for the song-click event, and a verified owner
     * changes the extras built by makeRecordingDetailIntent.
     */
    var profileOwner: Profile? = null

    /**
     * Assigned only in setupViewHolder; a share tap before that throws because the share dialog is
     * shown with it.
     */
    private lateinit var fragmentManager: FragmentManager

    private val descriptionTextView: AutoLinkTextView = root.findViewById(R.id.textview_rowrecording_description)
    val profilePicture: ProfilePictureView = root.findViewById(R.id.profilePicture)
    private val joinButton: Button = root.findViewById(R.id.button_join)
    val preparingVideoText: TextView = root.findViewById(R.id.textview_rowrecording_preparing)
    private val duetRecordingLayout: DuetRecordingLayout = root.findViewById(R.id.duetrecordinglayout)

    val containerProfile: ConstraintLayout = root.findViewById(R.id.containerProfile)

    val boldFont = Utils.getAppFontBoldTypeFace()
    val normalFont: Typeface = Utils.getAppFontTypeFace()

    val options: ImageView = root.findViewById(R.id.options)

    private val videoFrame: View = root.findViewById(R.id.videoFrame)
    private val likeLayout = root.findViewById<LinearLayout>(R.id.likeLayout)
    private val likeNumber = root.findViewById<TextView>(R.id.likeNumber)
    private val likeImage = root.findViewById<ImageView>(R.id.likeImage)
    private val likeAnimation: LottieAnimationView = root.findViewById(R.id.likeAnimation)
    private val playNumber = root.findViewById<TextView>(R.id.playNumber)
    private val singerName = root.findViewById<TextView>(R.id.singerName)
    private val songName = root.findViewById<TextView>(R.id.songName_text)

    private val shareLayout = root.findViewById<LinearLayout>(R.id.shareLayout)
    private val shareNumber: TextView = root.findViewById(R.id.shareNumber)
    private val vipLabel = root.findViewById<ImageView>(R.id.vipLabel)
    private val verifiedLabel = root.findViewById<ImageView>(R.id.verifiedLabel)

    /**
     * Opens ProfileActivity for the row's profile, but does nothing when it is the viewer's own;
     * needs user and profile set, so it only works after setupViewHolder.
     */
    val joinClickListener = View.OnClickListener {
        if (user!!.id != profile!!.id) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("username", profile!!.user_name)
            intent.putExtra("id", profile!!.id)
            context.startActivity(intent)
        }
    }
    /**
     * Same as joinClickListener for the duet partner; a null partner makes the tap do nothing.
     */
    val duetClickListener = View.OnClickListener {
        if(duetProfile != null){
            if (user!!.id != duetProfile!!.id) {
                val intent = Intent(context, ProfileActivity::class.java)
                intent.putExtra("username", duetProfile!!.user_name)
                intent.putExtra("id", duetProfile!!.id)
                context.startActivity(intent)
            }
        }
    }

    init {

        // Keep the video image and preview square once their width is known
        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val videoImageParams: ViewGroup.LayoutParams = videoImage.layoutParams
                videoImageParams.height = videoImage.width
                videoImage.layoutParams= videoImageParams
                // The listener removes itself after the first layout, so the height is copied from
                // the width only once; later width changes are not applied.
                videoImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        videoImage.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        val videoPreviewGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val videoImageParams: ViewGroup.LayoutParams = videoPreview.layoutParams
                videoImageParams.height = videoPreview.width
                videoPreview.layoutParams= videoImageParams
                videoPreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        videoPreview.viewTreeObserver.addOnGlobalLayoutListener(videoPreviewGlobalLayoutListener)

        // The player's built-in controls stay hidden on the preview.
        videoPreview.useController = false
        seekBar.setPadding(0, 0, 0, 0)


        Utils.setAppFont(descriptionTextView)
        Utils.setAppFontBold(joinButton)
        Utils.setAppFontSemiBold(singerName)
        Utils.setAppFontBold(songName)
        Utils.setAppFontBold(playNumber)
    }

    /**
     * A null or empty URL shows the empty-video drawable stretched with FIT_XY; otherwise Picasso
     * loads the URL at high priority with FIT_CENTER, showing the same drawable while loading and
     * on error.
     */
    private fun loadPreviewImage(videoImage: ImageView, previewImageURL: String?) {
        if (previewImageURL != null && previewImageURL.isNotEmpty()) {
            videoImage.scaleType = ImageView.ScaleType.FIT_CENTER
            Picasso.get()
                .load(previewImageURL)
                .placeholder(R.drawable.empty_video_square)
                .error(R.drawable.empty_video_square)
                .priority(Picasso.Priority.HIGH)
                .into(videoImage)
        } else {
            videoImage.scaleType = ImageView.ScaleType.FIT_XY
            videoImage.setImageResource(R.drawable.empty_video_square)
        }
    }

    /**
     * URL and hashtag links are always enabled; a JOIN recording adds a custom mode matching the
     * partner's user name, styled like a mention and opening that profile. Hashtag taps are
     * wrapped by buildModifiedAutoLinkActions so they are tracked first.
     */
    private fun setupDescriptionAutoLinks() {
        var autoLinkModes = mutableListOf<Mode>(MODE_URL, MODE_HASHTAG)

        val customModeColor = getDefaultAutoLinkStyles(context)
        var customModeAction = getDefaultAutoLinkActions(context).toMutableMap()

        // In joined recordings the duet partner's name is linked to their profile
        if (recording?.typeRecord == SingModeEnum.JOIN.value) {
            // Throws if a JOIN recording arrives without a duet profile.
            val customMode = MODE_CUSTOM(duetProfile!!.user_name)
            autoLinkModes.add(customMode)
            customModeColor[customMode] = getDefaultMentionStyles(context)
            customModeAction[customMode] = { item -> openProfileFromMention(context, item.originalText) }
        }

        descriptionTextView.enableTextLinks(
            context,
            autoLinkModes,
            customModeColor,
            buildModifiedAutoLinkActions(customModeAction)
        )
    }

    /**
     * Assignment order matters: duetProfile is stored before setupRecordingText, which reads it
     * for JOIN link modes, and recording is stored before the text, actions and preview that read
     * it.
     */
    open fun setupViewHolder(
        user: User,
        profile: Profile,
        duetProfile: Profile?,
        recording: Recording,
        fragmentManager: FragmentManager,
        joinButtonClickListener: View.OnClickListener,

        ) {
        this.user = user
        this.recording = recording
        // This assignment binds name, picture, VIP and verified views through the setter.
        this.profile = profile
        this.duetProfile = duetProfile
        this.fragmentManager = fragmentManager

        setupRecordingText()
        setupRecordingActions(joinButtonClickListener)
        // Force-unwraps recording, so callers must pass a non-null recording.
        setupVideoPreview()
    }

    /**
     * Binds the like count and icon, and makes a tap toggle the like. The analytics event is
     * chosen from the state before the toggle: liked sends a dislike event, not liked sends a like
     * event. It is only sent when where is non-empty, and "ProfileUser" is reported as "Profile".
     * Needs a non-null profile for the event.
     */
    @JvmOverloads
    open fun setupLikes(updateRecordingListener: IUpdateRecordingListener? = null) {
        recording?.let { recording ->
            setupLikeLayout(recording)
            likeLayout.setOnClickListener {

                if (where.isNotEmpty()) {
                    if (recording.like) {
                        MPEvents.getInstance().sendDislikeRecording(
                            if (where != "ProfileUser") where else "Profile",
                            recording.id,
                            recording.songId.toLong(),
                            recording.title,
                            if (profile?.isArtist!!) "ArtistProfile" else "ProfileUser",
                            profile!!.name
                        )
                    } else {
                        MPEvents.getInstance().sendLikeRecording(
                            if (where != "ProfileUser") where else "Profile",
                            recording.id,
                            recording.songId.toLong(),
                            recording.title,
                            if (profile?.isArtist!!) "ArtistProfile" else "ProfileUser",
                            profile!!.name
                        )
                    }
                }

                // The local Recording is toggled before the request, so the row redraws at once
                // without waiting for the server.
                val updatedLike = !recording.like
                recording.updateLike(updatedLike)
                // Likes on a repost go to the reposted recording's id; the Long id is narrowed to
                // Int for the controller.
                val recordingId: Int = (if (recording.isRepost) recording.repost.id else recording.id).toInt()

                updateRecordingLikes(recordingId, updatedLike, recording.isRepost)
                setupLikeLayout(recording)

                // The listener gets the same id used for the request, as a string, with the new
                // like state and current share count.
                updateRecordingListener?.updateRecording(recordingId.toString(), updatedLike, recording.shares)
            }
            setupLikeAnimation(recording)
        }
    }

    /**
     * Liked rows show the active icon and a light-blue count, other rows the plain icon and a
     * white count. Context.getColor exists from API 23, so older releases use the deprecated
     * Resources.getColor.
     */
    internal fun setupLikeLayout(recording: Recording) {
        Utils.setAppFontBold(likeNumber)
        likeNumber.text = recording.likes.toString()

        if (recording.like) {
            likeImage.setImageResource(R.drawable.ic_like_active)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) likeNumber.setTextColor(context.getColor(R.color.colorLightBlue))
            else likeNumber.setTextColor(context.resources.getColor(R.color.colorLightBlue))
        } else {
            likeImage.setImageResource(R.drawable.ic_like)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) likeNumber.setTextColor(context.getColor(R.color.colorWhite))
            else likeNumber.setTextColor(context.resources.getColor(R.color.colorWhite))
        }
    }

    /**
     * Creates a new RecordController per call with the stored user's token and the stored country,
     * then sends the like or unlike for that id.
     */
    internal fun updateRecordingLikes(recordingId: Int, updatedLike: Boolean, isRepost: Boolean) {
        val appPreferences =
            AppPreferences(context)
        val token = appPreferences.getUser(context.getString(R.string.value_key_user)).token
        val country = appPreferences.getValue("country")
        val recordController = RecordController(
            Manager.getUrl(context.getString(R.string.method_record_like)),
            context,
            token,
            country
        )
        recordController.recordId = recordingId
        recordController.likeRecording(updatedLike, isRepost)
    }

    /**
     * The Lottie view is hidden again when its animation ends, so it only covers the video during
     * playback.
     */
    private fun setupLikeAnimation(recording: Recording) {
        likeAnimation.setImageAssetDelegate(KSImageAssetDelegate(context))
        likeAnimation.onAnimationEnd { it.visibility = View.GONE }
        // Double tap plays the like animation and likes the recording; single tap acts as an item click
        videoFrame.setOnClickListener(DoubleClick(object : DoubleClickListener {
            override fun onDoubleClick(view: View) {
                likeAnimation.visibility = View.VISIBLE
                likeAnimation.playAnimation()
                // Double tap always plays the animation but only likes when not yet liked, reusing
                // the like layout's click so the same event, request and listener path runs; it
                // never unlikes.
                if (!recording.like) likeLayout.performClick()

            }

            override fun onSingleClick(view: View) {
                // A single tap is forwarded to the row, whose click was set in
                // setupRecordingActions to the join listener or recordingClickAction.
                itemView.performClick()
            }
        }))
    }

    /**
     * Needs recording set before it is called. The dialog is told "MyRecordings" when the adapter
     * is a profile or hidden recordings adapter, otherwise the current where.
     */
    @JvmOverloads
    fun setupShareButton(updateRecordingListener: IUpdateRecordingListener? = null, toastListener: ShareToastListener) {
        Utils.setAppFontBold(shareNumber)
        shareNumber.text = recording!!.shares.toString()
        shareLayout.setSingleOnClickListener {
            val from = bundleOf(
                "recording" to recording,
                "name" to profile?.name
            )
            ShareDialog.newInstance(
                from,
                if(recordingAdapter is ProfileRecordingsAdapter || recordingAdapter is HiddenRecordingsAdapter ) "MyRecordings" else where,
                toastListener,
                object : ShareSuccessListener {
                    // Runs only after a share succeeds: the local share count is increased and
                    // shown, the share is sent to the server and the listener gets the recording's
                    // own id with the like state and new count.
                    override fun onSuccess() {
                        recording?.let { recording ->
                            recording.addShare()

                            shareNumber.text = recording.shares.toString()

                            updateRecordingShares(recording)
                            updateRecordingListener?.updateRecording(
                                recording.id.toString(),
                                recording.like,
                                recording.shares
                            )
                        }
                    }
                })
                .show(fragmentManager, "Share Dialog")
        }
    }

    /**
     * Same controller setup as updateRecordingLikes, using the fixed "record/addshare" path and
     * the recording's own id.
     */
    internal fun updateRecordingShares(recording: Recording) {
        val appPreferences =
            AppPreferences(context)
        val token = appPreferences.getUser(context.getString(R.string.value_key_user)).token
        val country = appPreferences.getValue("country")
        val recordController = RecordController(
            Manager.getUrl("record/addshare"),
            context, token, country
        )
        recordController.addShare(recording.id)
    }

    /**
     * Redraws this row through the adapter and then reports one view of the recording. The stored
     * user and the recording id must both be non-null or this throws.
     */
    fun addView() {
        recordingAdapter.notifyItemChanged(adapterPosition)
        val appPreferences =  AppPreferences(context)
        val user = appPreferences.getUser(context.getString(R.string.value_key_user))!!
        val token = user.token
        val country = appPreferences.getValue("country")
        val viewRecordController = RecordController(
            Manager.getUrl(context.getString(R.string.method_record_addview)),
            KSApplication.context,
            token,
            country
        )
        viewRecordController.recordId = recording!!.id!!.toInt()
        viewRecordController.addView()
    }

    private fun setupRecordingText() {
        // Local copy so the null check smart-casts for the rest of the method.
        val recording = recording
        if (recording != null) {

            playNumber.text = recording.views.toString()
            songName.text = recording.title
            setupSongClick(recording)

            // Link modes are configured before the description text is set.
            setupDescriptionAutoLinks()
            // Reposts show the original post's description; an empty description hides the view,
            // so it takes no space.
            if (!recording.isRepost) {
                if (recording.description.isNotEmpty()) {
                    descriptionTextView.visibility = View.VISIBLE
                    descriptionTextView.setCustomText(recording.description)
                } else {
                    descriptionTextView.visibility = View.GONE
                }

            } else {

                if (recording.originalDescription.isNotEmpty()) {
                    descriptionTextView.visibility = View.VISIBLE
                    descriptionTextView.setCustomText(recording.originalDescription)
                } else {
                    descriptionTextView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The event names profileOwner's user name when set, otherwise profile's; with both null the
     * tap throws before the song feed opens.
     */
    private fun setupSongClick(recording: Recording) {

        songName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                MPEvents.getInstance().sendClickSongFeed(
                    where,
                    recording.title,
                    recording.artist,
                    recording.songId.toLong(),
                    recording.id,
                    (profileOwner ?: profile)!!.user_name
                )
                goToSongFeed(recording)
            }
        })
    }

    /**
     * Opens the song feed for this recording's song, passing its id, title and artist.
     */
    private fun goToSongFeed(recording: Recording) {

        val intent = Intent(context, RecordingFeedActivity::class.java)
        intent.putExtra("feed_type", 1)
        intent.putExtra("id", recording.songId.toLong())
        intent.putExtra("name", recording.title)
        intent.putExtra("artist", recording.artist)
        context.startActivity(intent)
    }

    /**
     * JOIN recordings show the duet layout with both profiles and their listeners. DUET recordings
     * show the join button, and a tap anywhere on the row also runs the join listener. Any other
     * type hides both and routes a row tap to recordingClickAction.
     */
    private fun setupRecordingActions(joinButtonClickListener: View.OnClickListener) {
        recording?.let { recording ->
            if (recording.typeRecord == SingModeEnum.JOIN.value) {
                duetRecordingLayout.setup(profile!!,duetProfile!!,joinClickListener,duetClickListener)
                duetRecordingLayout.visibility = View.VISIBLE
            } else {
                duetRecordingLayout.visibility = View.GONE
            }
            if (recording.typeRecord == SingModeEnum.DUET.value) {
                joinButton.visibility = View.VISIBLE
                joinButton.setOnClickListener(joinButtonClickListener)

            } else {
                joinButton.visibility = View.GONE
            }

            if (recording.typeRecord == SingModeEnum.DUET.value) {
                itemView.setOnClickListener(joinButtonClickListener)
            } else {
                itemView.setOnClickListener(View.OnClickListener { recordingClickAction() })
            }
        }
    }

    /**
     * A recording with neither video nor audio URL shows the preparing background and text with
     * the play button hidden.
     */
    private fun setupVideoPreview() {
        // Without video and audio the recording is still being processed
        if (recording!!.videoUrl.isEmpty() && recording!!.audioUrl.isEmpty()) {
            videoImage.setImageResource(R.drawable.rowrecording_preparing_bg)
            preparingVideoText.visibility = View.VISIBLE
            play.visibility = View.GONE
            Utils.setAppFontBold(preparingVideoText)
        } else {
            // INVISIBLE rather than GONE keeps the text's layout space.
            preparingVideoText.visibility = View.INVISIBLE

            // previewPhoto is preferred; an empty previewPhoto falls back to previewImg, while a
            // null one stays null and shows the placeholder.
            var internalURL = recording?.previewPhoto
            if (internalURL != null && internalURL.isEmpty()) {
                internalURL = recording?.previewImg
            }
            loadPreviewImage(videoImage, internalURL)
        }
    }

    /**
     * Called on a row tap for every type except DUET.
     */
    abstract fun recordingClickAction()

    /**
     * Called by the profile setter; binds click, picture, VIP badge, name and verified badge from
     * the new profile.
     */
    private fun setupProfile() {
        profile?.let { profile ->

            setupProfileClick()
            setupProfilePicture ()
            setupVipLabel(vipLabel,profile)
            singerName.text = profile.name
            verifiedLabel.visible(profile.verified)


        }
    }


    /**
     * The listener reads profile at tap time, so it follows later assignments; a null profile then
     * throws.
     */
    private fun setupProfileClick() {
        containerProfile.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                profileClickAction(profile!!)
            }
        })
    }

    private fun setupProfilePicture() {
        profilePicture.setupProfile(context, profile)
    }

    /**
     * Base behaviour only records a verified-profile view event, and only when the tapped profile
     * is not the viewer; subclasses can override to add navigation.
     */
    open fun profileClickAction(profile: Profile) {
        if(profile.id != user!!.id && profile.verified){
            MPEvents.getInstance().sendViewVerifiedProfile(
                    profile,
                    where
            )
        }
    }

    /**
     * For reposts the event carries the reposted recording's user id and id; otherwise an empty
     * string and 0.
     */
    open fun sendSelectRecordingEvent(recording: Recording) {
        MPEvents.getInstance().sendSelectRecording(
            recording.id,
            where,
            if(recording.isRepost) recording.repost!!.user.id else "",
            if(recording.isRepost) recording.repost!!.id else 0L
        )
    }

    /**
     * Builds the detail screen intent. AllowClickProfile is false when the row's profile is the
     * stored user. With a verified profileOwner, where is kept only for "Feed" or "Browse" (so
     * "Search" becomes "ArtistProfile") and referral is always put, even when null. Otherwise
     * referral is put only when present and where is passed unchanged. Both paths replace all
     * flags with FLAG_ACTIVITY_SINGLE_TOP.
     */
    open fun makeRecordingDetailIntent(): Intent {
        val intent = Intent(context, RecordingDetailActivity::class.java)
        intent.putExtra("profile", profile)
        intent.putExtra("recording", recording)

        duetProfile?.let {
            intent.putExtra("duetProfile", it)
        }


        val appPreferences =
                AppPreferences(context)
        val user = appPreferences.getUser(context.getString(R.string.value_key_user))
        intent.putExtra("AllowClickProfile", profile!!.id != user!!.id)

        profileOwner?.let {
            if(it.verified ){
                val allowFollowListFrom = listOf("Feed","Browse")
                if(allowFollowListFrom.contains(where) ){
                    intent.putExtra("where", where)
                }else{
                    intent.putExtra("where", "ArtistProfile")
                }
                intent.putExtra("referral", recording!!.duetProfileID)
                intent.putExtra("profile_duet",duetProfile)
                intent.putExtra("isPlayer",RecordingViewHolder::class.java.simpleName)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                return intent
            }
        }

        recording?.duetProfileID?.let {
            intent.putExtra("referral", it)
        }

        intent.putExtra("where", where)
        intent.putExtra("profile_duet",duetProfile)
        intent.putExtra("isPlayer",RecordingViewHolder::class.java.simpleName)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

        return intent
    }

    /**
     * The VIP icon shows only for premium profiles that are not verified; a null profile leaves
     * the badge as it was.
     */
    fun setupVipLabel(vipImg: ImageView, profile: Profile?) {
        profile?.let {
            if (it.premium && !it.verified) {
                vipImg.visible()
                vipImg.setImageResource(R.drawable.ic_vip)
            } else {
                vipImg.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = RecordingViewHolder::class.java.simpleName
    }

    /**
     * A mention of someone else opens ProfileActivity by username with mention details, using 0
     * for the recording and song ids when there is no recording. The viewer's own username opens
     * the profile tab of MainActivity instead, which requires a non-null recording.
     */
    fun openProfileFromMention(context: Context, username: String) {
        if (username != user?.username) {

            ProfileActivity.Arguments(
                    userId = "",
                    username = username,
                    where = where,
                    fromMention = true,
                    mentionWhere = where,
                    recordingId =  recording?.id ?: 0L ,
                    songId = recording?.songId?.toLong() ?: 0L
            ).startActivity(context)


        } else {

            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("showFragment", "profile")
                putExtra("where", "Player")
                putExtra("from_mention", true)
                putExtra("mention_where", "Player")
                putExtra("record_id", recording!!.id)
                putExtra("song_id", recording!!.songId.toLong())

            }
            context.startActivity(intent)
        }

    }

    /**
     * Mutates and returns the same map. The hashtag entry is replaced by a wrapper that sends the
     * hashtag event and then runs the previous action; with no previous action only the event is
     * sent.
     */
    fun buildModifiedAutoLinkActions(actions: MutableMap<Mode, ((AutoLinkItem) -> Unit)>): MutableMap<Mode, ((AutoLinkItem) -> Unit)>? {
        val defaultHashTagAction: ((AutoLinkItem) -> Unit)? = actions[MODE_HASHTAG]
        // Track hashtag clicks before running the default action
        actions[MODE_HASHTAG] = { item ->
            KsEvents.getInstance().sendViewHashtag(item.originalText, where)
            defaultHashTagAction?.invoke(item)
        }

        return actions
    }

    /**
     * Returns true when the viewer's id differs from the row profile's id; throws if either is
     * unset.
     */
    fun isMyRecording() = user!!.id != profile!!.id
}
