/*
 * Drives the post-recording preview screen: it plays back the take on a TextureView, lets the user
 * pick a photo, write a description and choose private or public, then uploads and publishes the
 * recording. Playback starts once the surface exists; a VideoPlayer is built from it and wrapped
 * in a PlayerManager, which then carries out the play, pause, seek and stop commands sent by
 * PreviewViewModel. Saving is a chain of callbacks: send metadata, save the recording, start the
 * upload service, publish, attach the photo and description, then move on. A "startedActivity" key
 * in the state bundle and result code 2 let the share screen close this screen and its caller in
 * turn.
 */
package com.cylatro.player.presentation

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.androidnetworking.error.ANError
import com.cylatro.EventObserver
import com.cylatro.R
import com.cylatro.basecontroller.PreviewController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.helper.CustomPicassoTarget
import com.cylatro.helper.CustomTypefaceSpan
import com.cylatro.helper.ImagePicker
import com.cylatro.helper.KsEvents
import com.cylatro.helper.RecordingData
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.SurfaceTextureAvailableListener
import com.cylatro.helper.Utils
import com.cylatro.helper.WindowEnum
import com.cylatro.helper.gone
import com.cylatro.helper.invisible
import com.cylatro.helper.keyboard.KeyboardVisibilityEvent
import com.cylatro.helper.keyboard.KeyboardVisibilityEventListener
import com.cylatro.helper.orZero
import com.cylatro.helper.visible
import com.cylatro.player.KSPlayer
import com.cylatro.player.PlayerManager
import com.cylatro.player.PlayerState
import com.cylatro.player.VideoPlayer
import com.cylatro.player.VideoRecording
import com.cylatro.player.viewmodel.PreviewViewModel
import com.cylatro.presentation.activity.Mixpanel
import com.cylatro.presentation.activity.ShareActivity
import com.cylatro.presentation.listeners.BaseView
import com.cylatro.realtime.RealtimeDatabaseProvider
import com.cylatro.repository.AccountRepository
import com.cylatro.repository.RecordsDataSource
import com.cylatro.repository.RecordsRepository
import com.cylatro.search.hashtags.autocomplete.HashtagAutoCompletePresenter
import com.cylatro.search.hashtags.autocomplete.HashtagAutoCompleteTextWatcher
import com.cylatro.search.viewmodel.SearchViewModel
import com.cylatro.services.RecordingService
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_preview.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

class PreviewActivity : DaggerAppCompatActivity(), BaseView {

    /**
     * Intent extra keys and request codes shared with the screens that open this one and with
     * ShareActivity; several of them are only read or written by other classes.
     */
    companion object {
        const val PROFILE_EXTRA = "Profile"
        const val ID_EXTRA = "Id"
        const val VIDEO = "Video"
        const val TRACK = "Track"
        const val MERGED_VIDEO = "MergedVideo"

        const val SING_MODE_EXTRA = "SingMode"
        const val PROFILE_FB_ID = "profileFbId"
        const val PROFILE_IMG_URL = "profileImgUrl"
        const val DUET_PROFILE = "duetProfile"
        const val SONG_ID = "songId"
        const val SONG_NAME = "songName"

        const val ARTIST_NAME = "artistName"
        const val SONG_TYPE = "songType"

        const val DELAY_EXTRA = "InitialDelay"
        const val MAX_DURATION_EXTRA = "MaxDuration"
        const val VOICE_EXTRA = "Voice"
        const val TITLE_EXTRA = "Title"
        const val ARTIST_EXTRA = "Artist"

        const val MEDIA_SESSION_CONTEXT = "PreviewActivity"
        const val PERSONALIZE_REQUEST_CODE = 1
        const val USER_NAME = "userName"
        const val TRACK_VOLUME = "trackVolume"
        const val VIDEO_VOLUME = "videoVolume"
    }

    /**
     * Supplies both view models below through the viewModels delegate, so it must be injected
     * before either one is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var realtimeDb: RealtimeDatabaseProvider

    /**
     * Lazy because the activity is not yet a usable Context when its fields are initialised.
     */
    private val preferences by lazy { AppPreferences(this) }

    private var savedInstanceState: Bundle? = null
    /**
     * Alias of the bundle from onCreate, or a new empty one; goToShare writes "startedActivity"
     * into it and onResume reads it back.
     */
    private var state: Bundle? = null

    private var personalizeController: PreviewController? = null
    private var accountRepository: AccountRepository? = null
    /**
     * Null until the TextureView surface is available, so any view model command that arrives
     * earlier is dropped by the safe calls.
     */
    var playerManager: PlayerManager? = null
    private var bitmap: Bitmap? = null
    private var isPrivate: Boolean = false
    var player: KSPlayer? = null
    var surfaceTexture: SurfaceTexture? = null
    private var userIsSeeking: Boolean = false
    private var profileImageUrl: String? = null
    private var profileImageTarget: CustomPicassoTarget? = null
    private var fbId: String? = null
    private var hasVideo: Boolean = false
    private var hasCustomPhoto: Boolean = false
    private var userName: String? = null
    private var artistName: String? = null
    private var songName: String? = null
    private var songId: Int? = null
    private var songType: Boolean = false
    private var singMode: SingModeEnum? = null
    private var duetProfile: Profile? = null
    /**
     * -1.0 marks a volume the view model had no value for; both volumes are sent as-is with the
     * metadata and the analytics event.
     */
    private var volumeSong = -1.0
    private var volumeVoice = -1.0
    /**
     * Never changed here, so the metadata request always gets part 0.
     */
    private var songPart = 0
    private var recordingTime: Double = 0.0
    /**
     * Guards saveRecording against a second tap while the upload chain is still running.
     */
    private var hasClicked: Boolean = false
    /**
     * Filled from the realtime database for the user's country; empty when there is nothing to
     * promote.
     */
    private var promoHashtags: String = ""

    /**
     * Extras are read lazily, so they are only touched after onCreate when the intent is set; a
     * missing video or merged video becomes an empty string.
     */
    private val profile by lazy { intent.getSerializableExtra(PROFILE_EXTRA) as? Profile }
    private val id by lazy { intent.getIntExtra(ID_EXTRA, -1) }
    private val video by lazy { intent.getStringExtra(VIDEO) ?: "" }
    private val track by lazy { intent.getStringExtra(TRACK) }
    private val mergedVideo by lazy { intent.getStringExtra(MERGED_VIDEO) ?: "" }
    private val voice by lazy { intent.getStringExtra(VOICE_EXTRA) }

    /**
     * Both view models come from the injected factory and are scoped to this activity.
     */
    private val viewModel: PreviewViewModel by viewModels { viewModelFactory }
    private val searchViewModel: SearchViewModel by viewModels { viewModelFactory }

    /**
     * The order matters: the layout must be inflated before the synthetic view accessors are used,
     * and the view-model observers are registered here before any command can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
        // Ensures state is never null, so later putString and getString calls always reach a real
        // bundle.
        if (this.savedInstanceState == null) {
            this.savedInstanceState = Bundle()
        }
        state = this.savedInstanceState
        setContentView(R.layout.activity_preview)

        configTextureView()
        setupPlayButton()
        setupProgressBar()
        initView()
    }

    /**
     * Runs after onCreate and again each time the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()

        // Coming back from the share screen closes this screen as well
        if ((state?.getString("startedActivity", null)) != null) {
            setResult(2, Intent())
            finish()
        }

        // Restores the playback position the view model held when the screen was paused; -1 means
        // no such position.
        if (viewModel.previousTime != -1) {
            playerManager?.onSeekTo(viewModel.previousTime)
        }
    }

    /**
     * Releases the media player and clears the "current_activity" marker that initView stored.
     */
    override fun onDestroy() {
        super.onDestroy()
        (player as? VideoPlayer)?.release()
        preferences.apply { if (hasValue("current_activity")) deleteValue("current_activity") }
    }

    /**
     * Back never leaves directly; it always asks through the confirm dialog.
     */
    override fun onBackPressed() {
        showConfirmDialog()
    }

    /**
     * Result code 2 comes back from a child screen and is passed on to this screen's caller. Any
     * other RESULT_OK that is not a crop result also closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 2) {
            setResult(2, Intent())
            finish()
        }

        // RESULT_OK is -1, so a result of 2 never gets into this branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                hasCustomPhoto = true
                // Recycles the previous custom photo before it is replaced, so only one custom
                // bitmap is kept at a time.
                bitmap?.let {
                    it.recycle()
                    bitmap = null
                }
                val result: CropImage.ActivityResult = CropImage.getActivityResult(data)
                val originalBitmap = ImagePicker.getImageFromUri(this, resultCode, result.uri)
                // Scales the crop to a square the width of the image view. For a 480×480 crop in a
                // 300 px view the result is 300×300.
                bitmap = Bitmap.createScaledBitmap(
                    originalBitmap,
                    customProfileImage.width,
                    customProfileImage.width,
                    false
                )
                // createScaledBitmap can return the same object when the size does not change, so
                // the source is recycled only when it is a different bitmap.
                if (originalBitmap != bitmap) originalBitmap.recycle()

                personalizeCamera.gone()
                ivThumbnailBackground.gone()
                // Hides the fbProfile view in favour of the custom photo, the same way
                // updateProfilePicture does.
                fbProfile.setProfileIdWorkaround("1")
                fbProfile.gone()
                customProfileImage.setImageBitmap(bitmap)
            } else {
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }

    /**
     * The current position is handed to the view model (0 when there is no player) before playback
     * ends, so onResume can seek back to it.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pauseVideo(player?.currentTime().orZero())
        viewModel.endVideo()
    }

    /**
     * Copies the activity's state bundle, including the "startedActivity" marker, into the
     * outgoing bundle on the persistable save path.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putAll(state)
    }

    /**
     * On the one-argument save path the outgoing bundle is emptied after the framework writes into
     * it.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.clear()
    }

    /**
     * Playback is tied to the surface: each time it becomes available a new player session is
     * built, and when it is destroyed the reference is dropped.
     */
    private fun configTextureView() {
        textureViewPlayer?.apply {
            surfaceTextureListener = object : SurfaceTextureAvailableListener() {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                    this@PreviewActivity.surfaceTexture = surface
                    setupSessionWithSurface()
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    this@PreviewActivity.surfaceTexture = null
                    // Returning true lets TextureView release the SurfaceTexture itself.
                    return true
                }

            }
        }
    }

    /**
     * Releases any earlier player before building a new one, so a surface that comes back does not
     * leave two MediaPlayers open. Once prepared, the video is scaled, the view model is asked to
     * play and the seek bar range is set.
     */
    private fun setupSessionWithSurface() {
        (player as? VideoPlayer)?.release()
        player = makeVideoPlayer(MediaPlayer.OnPreparedListener { player ->
            scaleVideo(player)
            viewModel.tryToPlayVideo(true)
            // The seek bar max is set to the duration in milliseconds, so seek bar progress and
            // seekTo positions use the same unit.
            playerSeekbar.max = player.duration
        }, MediaPlayer.OnCompletionListener {
            viewModel.endVideo()
        })
        // Only once the player exists does a PlayerManager receive the view model's play, pause,
        // seek and stop commands.
        player?.let { playerManager = PlayerManager(it) }
    }

    /**
     * Sizes the TextureView to cover the view, keeping the aspect ratio, then mirrors it
     * horizontally.
     */
    private fun scaleVideo(mp: MediaPlayer) {
        textureViewPlayer?.let {

            val screenHeight = it.height
            val screenWidth = it.width

            val videoWidth = mp.videoWidth.toFloat()
            val videoHeight = mp.videoHeight.toFloat()

            // The larger ratio fills both dimensions and lets the other overflow. A 1080×1920 view
            // with a 640×480 video gives max(1.6875, 4) = 4, so the texture becomes 2560×1920.
            val scale = maxOf(screenWidth.div(videoWidth), screenHeight.div(videoHeight))

            val params = it.layoutParams
            params.width = (videoWidth * scale).toInt()
            params.height = (videoHeight * scale).toInt()
            it.layoutParams = params

            // A scaleX of -1 flips the picture left to right.
            it.scaleX = -1f
        }
    }

    /**
     * The button only asks the view model to toggle playback; the actual player calls and the icon
     * change come back through these LiveData observers.
     */
    private fun setupPlayButton() {
        playButton.setOnClickListener { viewModel.playPauseVideo() }

        viewModel.playSongCommand.observe(this, EventObserver { playerManager?.onPlay() })
        viewModel.pauseSongCommand.observe(this, EventObserver { playerManager?.onPause() })
        // PLAYING shows the pause icon, ERROR shows a toast and keeps the current icon, and every
        // other state shows the play icon.
        viewModel.playerState.observe(this, Observer {
            when (it) {
                PlayerState.PLAYING -> imageview_preview_play.background =
                    getDrawable(R.drawable.preview_pause)
                PlayerState.ERROR -> {
                    Toast.makeText(
                        this,
                        getString(R.string.msg_error_general),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> imageview_preview_play.background = getDrawable(R.drawable.preview_play)
            }
        })
    }

    /**
     * Seeking happens once, when the finger lifts, not on every progress change.
     */
    private fun setupProgressBar() {
        playerSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Updated only by user drags, so progress updates driven by playback never become a
            // seek target.
            var userSelectedPosition = 0

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    userSelectedPosition = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                userIsSeeking = true
            }

            // Seeks to the last position the user dragged to; a tap without a drag seeks to the
            // last value stored, or 0 if there was none.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                userIsSeeking = false
                playerManager?.onSeekTo(userSelectedPosition)
            }

        })
    }

    /**
     * Chooses the first source that exists. With mergedVideo empty, video empty and voice "a.m4a",
     * the voice file is played; if all three are absent, the path is empty.
     */
    private fun makeVideoPlayer(
        onPreparedListener: MediaPlayer.OnPreparedListener,
        onCompletionListener: MediaPlayer.OnCompletionListener
    ): VideoPlayer {
        // The merged video wins whenever its path is non-empty; otherwise the raw video path is
        // played, and without a video (camera off) the voice take.
        val videoPath = if (mergedVideo.isNotEmpty()) mergedVideo else video.ifEmpty { voice.orEmpty() }
        val recording = VideoRecording(
            videoPath,
            surfaceTexture, onPreparedListener, onCompletionListener
        )
        return VideoPlayer(recording, playerSeekbar)
    }

    /**
     * Marks this window as current in preferences, checks that a profile was passed, fetches promo
     * hashtags and registers the observers.
     */
    private fun initView() {
        preferences.saveValue("current_activity", WindowEnum.PREVIEW.windowName)

        val country = preferences.getValue("country") ?: ""

        // Without a Profile extra the screen shows a general error and finishes; with one, the
        // view model is started with the id extra, which is -1 when missing.
        profile?.let {
            viewModel.start(id, it)
        } ?: run {
            Toast.makeText(
                this,
                getString(R.string.msg_error_general),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }

        // The hashtag lookup runs on the IO dispatcher, and the text field is only touched back on
        // the main dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            promoHashtags = realtimeDb.getHashtags(country)
            withContext(Dispatchers.Main) {
                if (shouldAddPromoHashtag()) {
                    insertDefaultHashtag(promoHashtags)
                }
            }
        }

        initObservers()
    }

    /**
     * The publish command delivers the profile and song. Only then are the save, photo, privacy
     * and back buttons wired up, so before it arrives those buttons do nothing.
     */
    private fun initObservers() {
        viewModel.seekSongCommand.observe(this, EventObserver { playerManager?.onSeekTo(it) })
        viewModel.stopSongCommand.observe(this, EventObserver { playerManager?.onStop() })
        // Resets the shared RecordingData singleton for a single-mode take, with no delay, cuts,
        // effect or duet id, so the later metadata call and upload service read clean values.
        viewModel.publishCommand.observe(this, EventObserver { (profile, song) ->
            RecordingData.getInstance().apply {
                songName = song.name
                songId = song.id
                voice = this@PreviewActivity.voice
                track = this@PreviewActivity.track
                video = this@PreviewActivity.video
                delay = 0
                baseSync = 0
                initCutSeconds = 0.0
                endCutSeconds = 0.0
                totalDuration = 0.0
                duetRecordingID = -1
                recordingType = SingModeEnum.SINGLE.value
                recordingTime = 0.0
                recordingEffect = null
            }
            hasVideo = false
            songId = song.id

            if (!hasVideo) {
                fbId = profile.fb_id
                profileImageUrl = profile.img
            }

            artistName = song.artist
            songName = song.name
            songType = song.isVip
            userName = profile.name
            singMode = SingModeEnum.SINGLE

            // The view model's values are read once, when publishing starts; changes made later
            // are not picked up.
            volumeSong = viewModel.voice.value?.toDouble() ?: -1.0
            volumeVoice = viewModel.volume.value?.toDouble() ?: -1.0
            recordingTime = 0.0

            // Only created here, so saveRecording does nothing before the publish command has been
            // observed.
            personalizeController = PreviewController(RecordsRepository.Instance).also {
                it.setView(this)
            }
            accountRepository = AccountRepository.getInstance(preferences)
            save.setOnClickListener { saveRecording() }
            profileCardView.setOnClickListener { getNewPicture() }
            privateSwitch.setOnClickListener { switchChanged() }
            backButton.setOnClickListener { showConfirmDialog() }
            updateProfilePicture()
            updateSwitchLabel()
            setupDescriptionField()
        })
    }

    /**
     * Opens the cropper with a fixed 1:1 aspect ratio at a requested size of 480×480; the result
     * comes back in onActivityResult.
     */
    private fun getNewPicture() {
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .setRequestedSize(480, 480)
            .setAspectRatio(1, 1)
            .start(this)
    }

    /**
     * Picks the first case that matches: a video hides every avatar; a non-empty fbId shows
     * fbProfile; a non-empty image URL loads the image; otherwise the camera placeholder is shown
     * so the user can add a photo.
     */
    private fun updateProfilePicture() {
        when {
            hasVideo -> {
                personalizeCamera?.invisible()
                ivThumbnailBackground?.invisible()
                fbProfile?.setProfileIdWorkaround("1")
                fbProfile?.gone()
            }
            fbId != null && fbId != "" -> {
                personalizeCamera.invisible()
                ivThumbnailBackground.invisible()
                fbProfile.setProfileId(fbId)
                fbProfile.visible()
                val backgroundDrawable = getDrawable(R.drawable.all_audio_bg)
                customProfileImage.background = backgroundDrawable
            }
            profileImageUrl != null && profileImageUrl != "" -> {
                personalizeCamera.invisible()
                ivThumbnailBackground.invisible()
                fbProfile.setProfileIdWorkaround("1")
                fbProfile.gone()

                val target = object : CustomPicassoTarget() {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        customProfileImage.setImageBitmap(bitmap)
                    }
                }

                // Picasso holds Target objects weakly, so keeping the target in a field stops it
                // being collected before the image arrives.
                profileImageTarget = target
                Picasso.get()
                    .load(profileImageUrl)
                    .priority(Picasso.Priority.HIGH)
                    .into(target)
            }
            else -> {
                // No picture source at all, so the camera prompt and its background stay visible.
                personalizeCamera.visible()
                ivThumbnailBackground.visible()
                fbProfile.setProfileIdWorkaround("1")
                fbProfile.gone()
            }
        }
    }

    /**
     * Sets the app font. In JOIN mode it also appends the duet hashtag and the partner's name in
     * bold black, then starts listening for the keyboard.
     */
    private fun setupDescriptionField() = with(tvDescription) {
        Utils.setAppFont(tvDescription)
        if (singMode == SingModeEnum.JOIN) {
            tvDescription?.text?.run {
                append("${context?.getString(R.string.duet_hashtag)} ")

                val username = buildDuetUsername(duetProfile?.user_name)
                append(username)
            }
        }
        this@PreviewActivity.addKeyboardListener()
    }

    /**
     * Wraps the name in a span string with a black colour span and a bold-typeface span over its
     * whole length.
     */
    private fun buildDuetUsername(name: String?): SpannableString {
        val usernameWithHashtag = SpannableString(name)

        val spans = arrayOf(
            ForegroundColorSpan(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getColor(R.color.colorBlack)
                } else {
                    resources.getColor(R.color.colorBlack)
                }
            ), CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace())
        )

        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: text typed right next to the name does not pick up the
        // black bold style. A null name gives an empty range.
        spans.forEach { span -> usernameWithHashtag.setSpan(span, 0, name?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

        return usernameWithHashtag
    }

    /**
     * The labels follow isPrivate, so this must be called again after each toggle.
     */
    private fun updateSwitchLabel() {
        if (isPrivate) {
            switchLabelTitle.text = getString(R.string.personalize_private)
            switchLabelSubtitle.text = getString(R.string.personalize_private_instruction)
        } else {
            switchLabelTitle.text = getString(R.string.personalize_public)
            switchLabelSubtitle.text = getString(R.string.personalize_public_instruction)
        }
    }

    /**
     * Ends playback and shows the loader, then starts the chain: metadata, then save, then upload
     * service and publish, then personalize data. singMode must already be set by the publish
     * command, or the non-null assertion throws.
     */
    fun saveRecording() {
        viewModel.endVideo()
        loadingView?.visible()
        // hasClicked blocks a second submission while the request chain runs. It is reset on
        // request errors and after publishing succeeds.
        if (!hasClicked) {
            val recording = RecordingData.getInstance()
            hasClicked = true
            // The callbacks clear hasClicked and hide the loader on either kind of error, so the
            // user can try again.
            personalizeController?.sendMetaData(
                accountRepository?.token,
                songId,
                singMode!!.value,
                recording.duetRecordingID,
                songPart,
                volumeSong,
                volumeVoice,
                object : RecordsDataSource.SendMetadataCallback {
                    override fun onSuccess(recordId: Int) {
                        sendMetadataSuccessful(recordId)
                    }

                    override fun onResponseError(error: ANError) {
                        hasClicked = false
                        loadingView?.gone()
                        sendResponseError(error, "sendMetadata")
                    }

                    override fun onParsingError(exception: JSONException) {
                        hasClicked = false
                        loadingView?.gone()
                        sendParseError(exception, "Error sending metadata")
                    }
                })
        }
    }

    /**
     * Second step: confirms the record id returned by the metadata call. On success it queues the
     * upload and goes on to publish.
     */
    private fun sendMetadataSuccessful(recordId: Int) {
        personalizeController?.saveRecording(recordId, object : RecordsDataSource.SaveRecordingCallback {
            override fun onSuccess() {
                // The upload service is queued before publishing; both steps use the same record
                // id.
                sendRecordingService(recordId)
                saveSuccessful(recordId.toLong())
            }

            override fun onResponseError(error: ANError) {
                hasClicked = false
                loadingView?.gone()
                sendResponseError(error, "saveRecording")
            }

        })
    }

    /**
     * Logs the publish event, then publishes publicly unless the private switch is on.
     */
    private fun saveSuccessful(recordId: Long) {
        val isDuet = singMode == SingModeEnum.JOIN
        KsEvents.getInstance().apply {
            // The hashtag argument is promoHashtags plus, for duets, a space and the first word of
            // the duet hashtag string. With promo "#a" and a duet string "#b c", it becomes "#a
            // #b".
            sendPublishRecording(
                recordId,
                songId.orZero(),
                songName.orEmpty(),
                if (songType) "VIP" else "Free",
                artistName.orEmpty(),
                isPrivate,
                volumeSong,
                volumeVoice,
                hasCustomPhoto,
                tvDescription?.text.toString(),
                "$promoHashtags${if (isDuet) " ${getString(R.string.duet_hashtag).split(" ").firstOrNull().orEmpty()}" else ""}",
                if (duetProfile?.isArtist == true) duetProfile?.name else null
            )
        }

        // The flag passed is the public flag, so a private recording is sent as false.
        personalizeController?.publishRecording(!isPrivate, object : RecordsDataSource.PublishRecordingCallback {
            override fun onSuccess() {
                updateRecording()
                hasClicked = false
            }

            override fun onResponseError(error: ANError) {
                hasClicked = false
                loadingView?.gone()
                sendResponseError(error, "publishRecording")
            }

        })
    }

    /**
     * Last step: attaches the custom photo, if there is one, and the description. The loader is
     * hidden whatever the result, but the screen only moves on when the call succeeds.
     */
    fun updateRecording() {
        // The photo is written to the external cache at quality 95; without a custom bitmap the
        // file is null and only the description is sent.
        val file = bitmap?.let { ImagePicker.saveToChangesToExternalCacheDir(it, this, 95) }
        personalizeController?.addPersonalizeData(file, tvDescription?.text.toString(),
            object : RecordsDataSource.UpdateRecordingCallback {
                override fun onSuccess() {
                    loadingView?.gone()
                    personalizeController?.goToNextView()
                }

                override fun onFailure() {
                    loadingView?.gone()
                }

            })
    }

    /**
     * Records that the share screen was opened, so that onResume closes this screen when the user
     * comes back.
     */
    fun goToShare(recordId: Int) {
        state?.putString("startedActivity", ShareActivity::class.java.simpleName)
        val shareIntent = Intent(this, ShareActivity::class.java)
        shareIntent.putExtra(USER_NAME, userName)
        shareIntent.putExtra(SONG_NAME, songName)
        shareIntent.putExtra(ARTIST_NAME, artistName)
        shareIntent.putExtra("recordId", recordId)
        shareIntent.putExtra("hasVideo", hasVideo)
        // The custom bitmap travels as a Parcelable extra and is null when the user picked no
        // photo.
        shareIntent.putExtra("recordingImage", bitmap)
        shareIntent.putExtra("recordingTime", recordingTime)
        shareIntent.putExtra(SONG_ID, songId)
        // The avatar extras are added only when non-empty, so the share screen sees a missing key
        // instead of an empty string.
        if (!fbId.isNullOrEmpty()) {
            shareIntent.putExtra("fbId", fbId)
        }
        if (!profileImageUrl.isNullOrEmpty()) {
            shareIntent.putExtra(PROFILE_IMG_URL, profileImageUrl)
        }
        duetProfile?.let {
            shareIntent.putExtra(DUET_PROFILE, it)
        }
        startActivity(shareIntent)
    }

    /**
     * Toggles privacy locally; the value is only sent when publishRecording runs.
     */
    fun switchChanged() {
        isPrivate = !isPrivate
        updateSwitchLabel()
    }

    /**
     * Closes with RESULT_OK so the caller treats the flow as finished.
     */
    fun dismiss() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Shows a general error and logs an "ErrorApp" event with the message and stack trace;
     * Log.getStackTraceString gives an empty string for a null exception.
     */
    fun sendParseError(exception: JSONException?, message: String) {
        Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show()
        val properties = HashMap<String, String>()
        properties["message"] = message
        properties["stackTrace"] = Log.getStackTraceString(exception)
        Mixpanel.getInstance().trackEventWithName("ErrorApp", properties)
    }

    /**
     * Does nothing and returns null when the error is null; otherwise it shows a toast and logs an
     * "ErrorApp" event tagged with the failing step.
     */
    fun sendResponseError(error: ANError?, extraStackTrace: String): Unit? = error?.let {
        it.printStackTrace()
        if (it.errorBody != null) it.errorBody
        // HTTP 503 gets the "unavailable" message; every other code, including 0 for connection
        // errors, gets the general one.
        if (it.errorCode == 503) {
            Toast.makeText(this, getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show()
        }
        val properties = HashMap<String, String>()
        properties["message"] = "" + it.toString()
        // Connection errors come without a response
        properties["message2"] = it.response?.message().orEmpty()
        properties["errorCode"] = it.errorCode.toString()
        properties["stackTrace"] = PreviewActivity::class.java.simpleName + "/" + extraStackTrace
        Mixpanel.getInstance().trackEventWithName("ErrorApp", properties)
        Unit
    }

    /**
     * Queues background work that carries the record id and the video path taken from
     * RecordingData.
     */
    fun sendRecordingService(recordId: Int?) {
        val recording = RecordingData.getInstance()
        Intent(this, RecordingService::class.java).apply {
            putExtra("recordId", recordId)
            putExtra("video", recording.video)
        }.also { RecordingService.enqueueWork(this, it) }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Playback is paused while it is shown.
     */
    fun showConfirmDialog() {
        PreviewRemoveFragment().apply {
            isCancelable = false
            show(supportFragmentManager, "PreviewRemoveFragment")
        }

        // playPauseVideo toggles playback, so it is only called when the state is not already
        // PAUSED or STOPPED; a null state also triggers the toggle.
        if (viewModel.playerState.value !in listOf(PlayerState.PAUSED, PlayerState.STOPPED)) {
            viewModel.playPauseVideo()
        }
    }

    /**
     * True only when the realtime lookup returned a non-empty string.
     */
    private fun shouldAddPromoHashtag() = promoHashtags.isNotEmpty()

    /**
     * Appends the hashtags after any existing text, then focuses the field with the cursor at the
     * start.
     */
    private fun insertDefaultHashtag(hashtag: String) {
        tvDescription?.let {
            it.text.append(hashtag)
            it.requestFocus()
            // Moves the cursor to position 0, so the user types in front of the hashtags.
            it.setSelection(0)
        }
    }

    /**
     * Swaps the player for the hashtag suggestion list while the keyboard is open, and swaps it
     * back when the keyboard closes.
     */
    private fun addKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(this,object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // A new autocomplete watcher and presenter pair is built for the description field
                // each time the keyboard opens.
                if (isOpen) {
                    hidePlayer()
                    tvDescription?.let {
                        HashtagAutoCompleteTextWatcher(
                            it,
                            HashtagAutoCompletePresenter(
                                it,
                                this@PreviewActivity,
                                this@PreviewActivity,
                                suggestionsList,
                                searchViewModel
                            )
                        )
                    }
                } else {
                    showPlayer()
                }
            }
        })
    }

    /**
     * Hides every player control and shows the suggestions list; showPlayer does exactly the
     * reverse.
     */
    private fun hidePlayer() {
        textureViewPlayer?.gone()
        view_preview_playerhelp?.gone()
        view_preview_gradient?.gone()
        imageview_preview_play?.gone()
        button_preview_play?.gone()
        playerSeekbar?.gone()
        suggestionsList?.visible()
    }

    /**
     * Shows every player control again and hides the suggestions list when the keyboard closes.
     */
    private fun showPlayer() {
        textureViewPlayer?.visible()
        view_preview_playerhelp?.visible()
        view_preview_gradient?.visible()
        imageview_preview_play?.visible()
        button_preview_play?.visible()
        playerSeekbar?.visible()
        suggestionsList?.gone()
    }
}
