/*
 * Runs one singing session. It downloads a song track and lyrics through the view model, plays the
 * track with a MediaPlayer, and moves the lyric rows along with the playback position. Meanwhile
 * it records the singer, either as front-camera video through a CameraX VideoCapture or as
 * microphone audio through a MediaRecorder. onCreate registers the view model observers and starts
 * the downloads, and songReady enables the start button. Starting a take leads to startRecord or
 * the audio recorder, then to startSongLrc, which starts the tick timer, the lyrics and the
 * player. Pause, stop, restart and finish tear these down in a fixed order and hand the recorded
 * clips to the view model together with the current finishType. Once previewReady fires, a preview
 * screen (or the follow or personalize screen for a JOIN session) is opened for a result.
 */
package com.cylatro.presentation.player

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.Observable
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.crashlytics.android.Crashlytics
import com.google.common.util.concurrent.ListenableFuture
import com.cylatro.EventObserver
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.data.LrcExtendedRow
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.helper.KsEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.RecordingData
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.SurfaceTextureAvailableListener
import com.cylatro.helper.Utils
import com.cylatro.helper.WindowEnum
import com.cylatro.helper.gone
import com.cylatro.helper.millisToDateString
import com.cylatro.helper.observeOnce
import com.cylatro.helper.visible
import com.cylatro.player.presentation.PreviewActivity
import com.cylatro.presentation.activity.FollowDuetActivity
import com.cylatro.presentation.activity.MainActivity
import com.cylatro.presentation.activity.Mixpanel
import com.cylatro.presentation.activity.PersonalizeActivity
import com.cylatro.presentation.adapters.LrcViewPagerAdapter
import com.cylatro.presentation.fragment.TipFragment
import com.cylatro.presentation.listeners.ILrcPlayer
import com.squareup.picasso.Picasso

import dagger.android.support.DaggerAppCompatActivity

import kotlinx.android.synthetic.main.activity_new_player.*

import java.io.File
import java.io.Serializable
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.io.createTempFile

/**
 * Implements a camera state Observer so startRecord can register the activity on the camera's
 * state while a clip is captured. onError is shared with the audio recorder and capture failures,
 * which call it directly.
 */
class NewPlayerActivity: DaggerAppCompatActivity(), Observable.Observer<CameraInternal.State> {

    /**
     * Required "where" extra, read with a non-null assertion in onCreate, so a missing extra
     * throws before any setup. It is only sent with the start-recording analytics event.
     */
    private lateinit var startRecordingWhere: String
    /**
     * Reported by sendPostProductionEvent. It starts as the button value and is switched to the
     * song-end value by finishingTask, or to the modal value by the dialog's finish button, just
     * before the event is sent.
     */
    private var postProductionWhere: String = FINISH_BUTTON_WHERE
    private lateinit var audioManager: AudioManager

    private var preferences: AppPreferences? = null
    /**
     * Set by promptStartRecording from the wired-headset check on every start prompt, and only
     * reported in the start-recording event.
     */
    private var hasHeadphones: Boolean = false
    /**
     * Kept so onResume can dismiss a dialog left open when the activity went to the background.
     */
    private var finishDialog: Dialog? = null
    private var searchType: String? = null
    private var currentSong: ISendableSong? = null
    private var duetProfile: Profile? = null
    /**
     * Empty until lrcResult succeeds. setupLrcView returns early while it is empty, so the
     * onResume call before the download does nothing.
     */
    private var lrcRows = listOf<LrcExtendedRow>()
    /**
     * The selected part from the intent. It is passed to the lyric view and to PreviewActivity.
     */
    private var part: Int = 0
    /**
     * Reset to NONE at every start, and set to DIALOG or to the finish reason before recording
     * stops. handleAudio and handleVideo receive whatever value it holds when the clip is done.
     */
    private var finishType: FinishType = FinishType.NONE
    /**
     * Counts timer ticks whose player position equals the previous tick's position. It is never
     * reset, so the frozen report fires on the second unchanged tick seen, whether or not the two
     * are consecutive.
     */
    private var stalePositionCounter: Int = 0
    /**
     * Makes sure the frozen-player event is sent at most once per activity instance.
     */
    private var frozenEventSent: Boolean = false
    private var lastDuration: Long = 0L

    private var isExiting: Boolean = false
    private var isRecording: Boolean = false
    private var isCameraActive: Boolean = false
    private var isDuetVideoShown: Boolean = false
    private var restartingActivity: Boolean = false

    /**
     * Assigned only in bindPreview. An audio-only session never binds the camera, which is why
     * stopRecord checks isInitialized first.
     */
    private lateinit var videoCapture: VideoCapture
    /**
     * Null until a track exists, replaced by setupPlayer (which releases the old one) and set to
     * null by stopSongPlayer and by the dialog's remake button.
     */
    private var songPlayer: MediaPlayer? = null
    private var audioRecorder: MediaRecorder? = null
    /**
     * The duet TextureView's surface. onResume attaches it to the freshly built player, because
     * setupPlayer creates a new MediaPlayer each time.
     */
    private var currentSurface: SurfaceTexture? = null
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    private lateinit var singMode: SingModeEnum
    /**
     * Replaced on every checkIfSongIsPlaying call, after the previous timer has been cancelled.
     */
    private lateinit var checkSongPlayingTimer: Timer
    private lateinit var recordingAnimation: AlphaAnimation

    private lateinit var utils: Utils
    /**
     * Created on the main thread in onCreate. It posts the once-per-second tick and the
     * end-of-song runnable back onto the main looper.
     */
    private lateinit var timeHandler: Handler

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first access through the injected factory. The first access is in onCreate
     * after super.onCreate, by which point the Dagger activity base has injected viewModelFactory.
     */
    private val viewModel: NewPlayerViewModel by viewModels {
        viewModelFactory
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_new_player)

        utils = Utils()
        timeHandler = Handler()
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The global animator scale is read with -1 as the default when the setting is absent.
        // Only values other than -1 and 1 are reported, for example 0.5 or 0.
        val animatorDurationScale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, -1f)
        if (animatorDurationScale !in listOf(UNINITIALIZED_ANIMATION_SPEED, DEFAULT_ANIMATION_SPEED)) {
            MPEvents.getInstance().sendDifferentAnimationSpeed(animatorDurationScale)
        }

        preferences = AppPreferences(this)

        Utils.setAppFontBold(btnStart)
        Utils.setAppFontBold(previousLyric)
        Utils.setAppFontBold(highlightedLyric)
        Utils.setAppFontBold(nextLyric)

        this.searchType = intent.getStringExtra("SearchType")
        this.part = intent.getIntExtra("partSelected", 0)
        // A missing or null sing-mode extra falls back to SINGLE, which also decides that this is
        // not a collab session.
        this.singMode =
            intent.getSerializableExtra("singModeValue") as SingModeEnum? ?: SingModeEnum.SINGLE
        videoCoverLayout.init(singMode)

        // In JOIN mode the duet recording extra is required, and the cast throws if it is absent.
        // The preview image falls back from previewPhoto to previewImg when previewPhoto is null
        // or empty, and nothing is loaded when both are empty.
        if (isCollab()) {
            val duetRecording = intent.getSerializableExtra("duetRecording") as Recording
            duetProfile = intent.getSerializableExtra("duetProfile") as Profile?
            viewModel.duetRecording = duetRecording

            val previewUrl = if (duetRecording.previewPhoto.isNullOrEmpty()) duetRecording.previewImg else duetRecording.previewPhoto
            if (previewUrl?.isNotEmpty() == true) {
                Picasso.get()
                    .load(previewUrl)
                    .fit().centerCrop().into(duetPreviewImg)
            }
        } else {
            // Outside JOIN mode the duet overlay and the duet texture view are taken out of the
            // frame entirely, so later visibility changes on them have no effect on layout.
            videoFrameLayout.removeView(transparentLinearLayout)
            videoFrameLayout.removeView(duetTextureView)
        }

        // Without a song entity the activity only routes to MainActivity's sing screen and
        // returns. No view model observers, player or listeners are set up in that case.
        startRecordingWhere = intent.getStringExtra("where")!!
        if (intent.hasExtra(this.getString(R.string.flag_entity))) {
            currentSong = intent.extras!!.getSerializable(this.getString(R.string.flag_entity))
                    as ISendableSong
        }
        if (currentSong == null) {
            goToSingFragment()
            return
        }

        // getRealSize includes the system bars, so the weights below follow the full screen aspect
        // ratio.
        val pointReal = Point()
        windowManager.defaultDisplay.getRealSize(pointReal)

        val previewFrame = videoFrameLayout
        val previewParams = previewFrame.layoutParams as LinearLayout.LayoutParams
        // The preview weight is 100 times width over height. For a 1080 by 2340 display this gives
        // 100 × 0.4615 ≈ 46.15.
        previewParams.weight = 100f * (pointReal.x.toFloat() / pointReal.y)

        val bottomFrame = bottomCover
        val bottomParams = bottomFrame.layoutParams as LinearLayout.LayoutParams
        // The bottom cover gets what is left after the preview share and a fixed 0.3. With the
        // same 1080 by 2340 display: (1 − 0.4615 − 0.3) × 100 ≈ 23.85.
        bottomParams.weight = (1 - pointReal.x.toFloat() / pointReal.y - 0.3f) * 100

        // Observers are registered before the profile load and the downloads are triggered, and
        // every result reaches the activity through them.
        setupViewModel()
        viewModel.loadUserProfile()
        viewModel.downloadSongFiles()

        videoButton.setOnCheckedChangeListener { _, _ ->
            toggleCameraSwitch()
        }

        // If this changes the checked state, the listener runs toggleCameraSwitch and flips
        // isCameraActive from false to true. onResume then binds the camera, so a session starts
        // in camera mode.
        videoButton.isChecked = true

        setupTipsBanners()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Disabled so the user cannot drag the bar to seek. It only displays download progress and
        // then playback progress.
        this.songProgressBar.isEnabled = false
        songProgressBar.setPadding(0, 0, 0, 0)

        // Marks the player as the current window. onDestroy deletes the same key.
        this.preferences?.saveValue("current_activity", WindowEnum.PLAYER.windowName)

        setupRecordingIcon()
        setupUIListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the current-window marker, ends the lyric animation and stops any video capture.
        // stopRecord also reports a stop time to the view model.
        if (preferences!!.hasValue("current_activity")) {
            preferences!!.deleteValue("current_activity")
        }
        shimmerLayout.finish()
        stopRecord()
    }

    override fun onPause() {
        // Going to the background stops the take fully: the player is released and the recorder is
        // stopped and released. onResume rebuilds both.
        onRecordingStop()
        super.onPause()
    }

    /**
     * Rebuilds the capture path (camera binding or a new audio recorder), the lyric view and the
     * player. The new player seeks to the view model's saved position.
     */
    override fun onResume() {
        if (isCameraActive) {
            startCamera()
        } else {
            setupAudioRecorder()
        }
        setupLrcView()
        setupPlayer()
        super.onResume()
        hideSystemBars()
        // A non-JOIN take that recorded but stopped before 30,000 ms is restarted from zero and
        // immediately starts recording again. For example, a take paused at 12,000 ms is not
        // resumed; it restarts.
        if (singMode != SingModeEnum.JOIN && viewModel.didRecord && viewModel.currentSeekPosition < MIN_RECORDING_TIME) {
            onRecordingRestart()
        }
        // The texture surface survives, but the player behind it is new, so the surface has to be
        // attached again.
        currentSurface?.let {
            songPlayer?.setSurface(
                Surface(currentSurface)
            )
        }
        finishDialog?.dismiss()
        isExiting = false
    }

    override fun onSaveInstanceState(outstate: Bundle) {
        super.onSaveInstanceState(outstate)
        // Clearing the bundle after super has filled it means a recreated activity gets no saved
        // view or fragment state and rebuilds everything from its intent.
        outstate.clear()
    }

    /**
     * Handles camera state errors as well as direct calls from the audio recorder and video
     * capture failures. It sends the message (or "Camera Error" when there is none) and the stack
     * trace as an ErrorApp analytics event.
     */
    override fun onError(error: Throwable) {
        error.printStackTrace()

        val data = HashMap<String, String>()
        data["message"] = error.message ?: "Camera Error"
        data["stackTrace"] = Log.getStackTraceString(error)
        Mixpanel.getInstance().trackEventWithName("ErrorApp", data)
    }

    private fun goToSingFragment() {
        // NEW_TASK together with CLEAR_TASK replaces the whole task with MainActivity, and the
        // extra asks it to show the sing screen.
        val activity = Intent(this, MainActivity::class.java)
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.putExtra("showFragment", "sing")
        startActivity(activity)
    }

    private fun setupTipsBanners() {
        val displayMetrics = resources.displayMetrics
        // The 20 dp page margin and 40 dp side padding, together with clipToPadding false, let the
        // neighbouring tip pages show at the edges of the pager.
        val pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics)
        val pagePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics)
        vpHelp.pageMargin = pageMargin.toInt()
        vpHelp.setPadding(pagePadding.toInt(), 0, pagePadding.toInt(), 0)
        vpHelp.clipToPadding = false

        val adapter = LrcViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip1)), "Tip 1")
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip2)), "Tip 2")
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip3)), "Tip 3")
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip4)), "Tip 4")
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip5)), "Tip 5")
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip6)), "Tip 6")
        adapter.addFragment(TipFragment.newInstance(getString(R.string.txt_tip7)), "Tip 7")
        // The seven tip pages exist only before the first take. uiStartRecording removes the
        // adapter.
        vpHelp.adapter = adapter

        songTitle.text = currentSong?.name
        artistTitle.text = currentSong?.artist
    }

    private fun setupUIListeners() {
        btnPlay.setOnClickListener {
            toggleRecording()
        }
        btnPlayImage.setOnClickListener {
            toggleRecording()
        }
        btnClose.setOnClickListener {
            closePlayer()
        }
        btnStart.setOnClickListener {
            promptStartRecording()
        }

        // Debounces the finish button. A tap less than 1000 ms after the last accepted one is
        // ignored, so taps at 0 ms and 400 ms finish only once.
        btnFinish.setOnClickListener(object : View.OnClickListener {
            var lastClickTime = 0L

            override fun onClick(p0: View?) {
                if (System.currentTimeMillis() - lastClickTime < 1000) return

                lastClickTime = System.currentTimeMillis()
                onRecordingFinish(FinishType.BUTTON)
            }
        })
    }

    private fun setupViewModel() {
        viewModel.setSong(currentSong!!)
        viewModel.singMode = singMode

        // observeOnce is used for one-shot download results. The lyric rows are copied from the
        // view model and the lyric view is built as soon as they arrive.
        viewModel.lrcResult.observeOnce(this) { result ->
            if (result.isSuccess) {
                lrcRows = viewModel.lrcRows
                setupLrcView()
            } else {
                Toast.makeText(this, R.string.msg_error_general, Toast.LENGTH_LONG).show()
            }
        }

        // The audio result and the video result each rebuild the player and the progress bar. When
        // both arrive, setupPlayer releases the first player before creating the second.
        viewModel.mp3Result.observeOnce(this) { result ->
            if (result.isFailure) {
                Toast.makeText(this, R.string.msg_error_general, Toast.LENGTH_LONG).show()
                MPEvents.getInstance()
                    .sendErrorApp("Error downloading audio file")
            } else {
                setupPlayer()
                setupProgressBar()
            }
        }

        viewModel.videoResult.observeOnce(this) { result ->
            if (result.isFailure) {
                Toast.makeText(this, R.string.msg_error_general, Toast.LENGTH_LONG).show()
                MPEvents.getInstance()
                    .sendErrorApp("Error downloading video file")
            } else {
                setupPlayer()
                setupProgressBar()
            }
        }

        viewModel.songReady.observeOnce(this) { result ->
            if (result.isSuccess) {
                showSongReady()
            }
        }

        // Observed without once, because progress updates keep arriving during the download.
        viewModel.downloadProgress.observe(this) { state ->
            onDownloadProgress(state.progress, state.total)
        }

        viewModel.userProfile.observeOnce(this) { profile ->

            if (profile == null) {
                Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT)
                    .show()
                finish()
            }

            profilePicture.setupProfile(this, profile)
            // Only SINGLE mode shows the user's own profile on the video cover.
            if (singMode == SingModeEnum.SINGLE) {
                videoCoverLayout.initProfile(profile)
            }
        }

        viewModel.loading.observe(this) {
            load.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        viewModel.previewReady.observeOnce(this) {
            goToPreview()
        }

        // The two known error codes get their own analytics events. Any processing error, known or
        // not, ends the activity.
        viewModel.processingError.observeOnce(this, EventObserver { error ->
            when (error) {
                "EMPTY_RECORDINGS" -> {
                    MPEvents.getInstance().sendErrorApp("EmptyRecordings")
                    Toast.makeText(this, R.string.msg_error_general, Toast.LENGTH_LONG)
                        .show()
                }
                "MISSING_RECORD_FILE" -> {
                    MPEvents.getInstance().sendErrorApp("MissingRecordFile")
                    Toast.makeText(this, R.string.msg_error_general, Toast.LENGTH_LONG)
                        .show()
                }
            }
            finish()
        })

        // Observed continuously, so each new value from the view model is handled. DIALOG opens
        // the finish dialog, BUTTON and TASK go straight to the view model's finish step, and NONE
        // or null does nothing.
        viewModel.finishType.observe(this) { finishType ->
            if (finishType == null) return@observe

            when (finishType) {
                FinishType.DIALOG -> {
                    finishDialog = showFinishDialog()
                }
                FinishType.BUTTON, FinishType.TASK -> {
                    viewModel.onRecordingFinish()
                }
                else -> {}
            }
        }
    }

    // region Song ready
    private fun showDuetVideo() {
        // Removes the duet overlay, shows the duet picture and video, and shifts the user's
        // preview right by a quarter of the frame width (270 px on a 1080 px frame).
        // isDuetVideoShown stops showSongReady from shifting it a second time.
        videoFrameLayout.removeView(transparentLinearLayout)
        duetPreviewImg.visibility = View.VISIBLE
        duetTextureView.visibility = View.VISIBLE
        recordVideoPreviewView.x = recordVideoPreviewView.x + (videoFrameLayout.width * 0.25).toFloat()
        isDuetVideoShown = true
    }
    //endregion

    //region UI
    private fun uiStartRecording() {
        // Dropping the adapter removes the tip pages once singing begins. The camera toggle is
        // disabled and hidden, so the capture mode cannot change during a take.
        vpHelp.destroyDrawingCache()
        vpHelp.adapter = null

        lrcView.visible()
        startFooter.gone()
        playerFooter.visible()

        videoButton.isEnabled = false
        videoButton.gone()
        videoCoverLayout.hidePrepareTextView()
        btnPlayImage.setImageResource(R.drawable.bg_stop_button)
        recordingDot.startAnimation(recordingAnimation)
    }

    private fun uiPauseRecording() {
        btnPlayImage.setImageResource(R.drawable.bg_start_button)
        recordingDot.clearAnimation()
    }
    //endregion

    //region Countdown
    private val timerTask = Runnable {
        onTimerTick()
    }

    private val finishingRunnable = Runnable {
        finishingTask()
    }

    private fun startTimer() {
        // The first tick comes one second after the start, and every later tick is posted by
        // onTimerTick itself.
        timeHandler.postDelayed(timerTask, 1000L)
    }

    private fun stopTimer() {
        timeHandler.removeCallbacks(timerTask)
        timeHandler.removeCallbacks(finishingRunnable)
    }

    /**
     * Cancels pending ticks and puts the time label and the progress back to zero for a rewound
     * player.
     */
    private fun resetTimer() {
        stopTimer()
        songCurrentDurationLabel.text = utils.milliSecondsToTimer(0L)
        songProgressBar.progress = utils.getProgressPercentage(0L, viewModel.songLength)
    }

    /**
     * Reads the position from the player, or 0 when there is none, and reschedules itself. Ticks
     * that arrive after the activity is finishing or destroyed stop the loop.
     */
    private fun onTimerTick() {
        if (isDestroyed || isFinishing) return

        val totalDuration = viewModel.songLength
        val currentDuration = songPlayer?.currentPosition?.toLong() ?: 0L

        if (!frozenEventSent && lastDuration == currentDuration) {
            stalePositionCounter += 1
            if (stalePositionCounter == 2) {
                MPEvents.getInstance().sendPlayerFrozenError(
                    viewModel.currentSong.id.toLong(),
                    viewModel.currentSong.name,
                    currentDuration,
                    isRecording,
                    isCameraActive,
                    singMode
                )
                frozenEventSent = true
            }
        }
        lastDuration = currentDuration

        // Near the end of a take, one final runnable is posted after exactly the remaining time
        // instead of another tick, which ends the loop. For example, with a length of 180,000 ms
        // and a position of 179,400 ms, finishing runs after 600 ms. When not recording, the ticks
        // simply continue.
        if ((totalDuration - currentDuration) < 1000 && isRecording) {
            timeHandler.postDelayed(finishingRunnable, totalDuration - currentDuration)
        } else {
            timeHandler.postDelayed(timerTask, 1000L)
        }


        // The label, bar and saved seek position only advance while recording. This makes
        // currentSeekPosition the last recorded position seen by a tick.
        if (isRecording) {
            songCurrentDurationLabel.text = utils.milliSecondsToTimer(currentDuration)
            songProgressBar.progress = utils.getProgressPercentage(currentDuration, totalDuration)
            viewModel.currentSeekPosition = currentDuration.toInt()
        }
        // The finish button unlocks on the first tick at or after 30,000 ms, except in DUET mode,
        // where this check never enables it.
        if (!btnFinish.isEnabled && singMode != SingModeEnum.DUET && currentDuration >= MIN_RECORDING_TIME) {
            enableFinishButton()
        }
    }

    private fun finishingTask() {
        // Marks the song as fully sung and reports the song end as the finish source before the
        // normal finish path runs.
        viewModel.songCompleted = true
        postProductionWhere = FINISH_SONG_WHERE
        onRecordingFinish(FinishType.TASK)
    }
    //endregion

    //region Dialogs
    private fun showFinishDialog(): Dialog {
        val finishDialog = Dialog(this)
        finishDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        finishDialog.setContentView(R.layout.dialog_recording)
        finishDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        // With cancel disabled, back presses and outside touches do nothing. The cancel listener
        // below therefore runs only if cancel() is called on the dialog.
        finishDialog.setCancelable(false)
        finishDialog.setCanceledOnTouchOutside(false)

        val finishButton = finishDialog.findViewById<LinearLayout>(R.id.finishButton)
        // The recording is stopped before the view model is asked to finish, so the recorder and
        // capture have been released first. This path does not set finishType.
        finishButton.setOnClickListener {
            finishDialog.dismiss()
            postProductionWhere = FINISH_MODAL_WHERE
            disableFinishButton()
            sendPostProductionEvent()
            onRecordingStop()
            viewModel.onRecordingFinish()
        }
        val remakeButton = finishDialog.findViewById<LinearLayout>(R.id.remakeButton)

        val currentPosition = songPlayer?.currentPosition ?: 0
        // The finish option is hidden in DUET and JOIN modes and for takes under 30,000 ms (for
        // example at 20,000 ms). Only remake and quit remain, and remake takes the top background.
        if (singMode == SingModeEnum.DUET || currentPosition < MIN_RECORDING_TIME || isCollab()) {
            finishButton.visibility = View.GONE
            remakeButton.background = resources.getDrawable(R.drawable.bg_recording_top)
            finishDialog.findViewById<View>(R.id.finishDivision).visibility = View.GONE
        }
        remakeButton.setOnClickListener {
            // Releasing the player and setting it to null makes restartSongPlayer fall into its
            // setupPlayer branch and build a fresh player.
            songPlayer?.let {
                it.stop()
                it.release()
            }
            songPlayer = null
            finishDialog.dismiss()
            MPEvents.getInstance().sendStartAgain()
            onRecordingRestart()
        }
        // Quitting stops capture and returns PLAYER_RETURNED (5) to the caller.
        finishDialog.findViewById<LinearLayout>(R.id.quitButton).setOnClickListener {
            finishDialog.dismiss()
            MPEvents.getInstance().sendExitSong()
            stopRecord()
            isExiting = true
            val intent = Intent()
            setResult(PLAYER_RETURNED, intent)
            finish()
        }

        finishDialog.setOnCancelListener {
            onRecordingStart()
        }

        finishDialog.show()

        return finishDialog
    }

    private fun showHeadphonesDialog() {
        val headphonesDialog = Dialog(this)
        headphonesDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        headphonesDialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        headphonesDialog.setContentView(R.layout.dialog_headphones)
        headphonesDialog.setCanceledOnTouchOutside(false)
        val acceptButton = headphonesDialog.findViewById<LinearLayout>(R.id.acceptButton)
        val accept = headphonesDialog.findViewById<TextView>(R.id.accept)
        val title = headphonesDialog.findViewById<TextView>(R.id.title)
        val message = headphonesDialog.findViewById<TextView>(R.id.message)

        Utils.setAppFontBold(accept)
        Utils.setAppFontBold(title)
        Utils.setAppFont(message)
        acceptButton.setOnClickListener {
            headphonesDialog.dismiss()
        }
        // The dismiss listener also runs after a back press, so recording starts however the
        // headphones notice is closed.
        headphonesDialog.setOnDismissListener {
            onRecordingStart()
        }
        headphonesDialog.show()
    }
    //endregion

    //region Download
    private fun onDownloadProgress(bytesDownloaded: Long, totalBytes: Long) {
        // Multiplying before dividing keeps integer precision. For example, 2,500,000 of
        // 10,000,000 bytes gives 25%. The bar's maximum is temporarily set to the byte total.
        val progress = ((bytesDownloaded * 100) / totalBytes).toInt()
        btnStart.text = "$progress%"
        songProgressBar.max = totalBytes.toInt()
        songProgressBar.progress = bytesDownloaded.toInt()
    }
    //endregion

    //region Lrcview
    private fun setupLrcView() {
        if (lrcRows.isEmpty()) return

        shimmerLayout.setPart(part)
        shimmerLayout.setLrc(lrcRows)
        // The lyric view uses the player's current position as its clock, or 0 when there is no
        // player. Its line-change callback is routed to onNextLrcRow.
        shimmerLayout.setCallback(object : ILrcPlayer {
            override fun newLine(index: Int) {
                onNextLrcRow(index)
            }

            override fun timePassed(): Long {
                return (songPlayer?.currentPosition ?: 0L).toLong()
            }

        })
        shimmerLayout.setPaint(highlightedLyric.paint)
        shimmerLayout.setHighlightedLyric(highlightedLyric)
        shimmerLayout.setPreviousLyric(previousLyric)
        shimmerLayout.setNextLyric(nextLyric)
    }

    private fun onNextLrcRow(index: Int) {
        when (singMode) {
            SingModeEnum.SINGLE -> {
            }
            else -> {
            }
        }
    }
    //endregion

    //region Activity results
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is also used for the follow-duet and personalize screens, so their
        // results come through this branch too. Result 2 returns the song name, artist and id with
        // result 2, while result 1 returns them without the id but also with result 2.
        if (requestCode == PREVIEW) {
            if (resultCode == 2) {
                with(Intent()) {
                    putExtra("songName", currentSong?.name)
                    putExtra("artistName", currentSong?.artist)
                    putExtra("songId", currentSong?.id)
                    setResult(2, this)
                }
                restartingActivity = true
                finish()
                return
            }

            if (resultCode == 1) {
                with(Intent()) {
                    putExtra("songName", currentSong?.name)
                    putExtra("artistName", currentSong?.artist)
                    setResult(2, this)
                }
                restartingActivity = true
                finish()
                return
            }

            // RESULT_OK (-1) is passed on to the caller, and the activity closes.
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK, Intent())
                finish()
                return
            }

            // RESULT_CANCELED (0) first resets the recording in the view model. It then falls
            // through, like any other code, to relaunching this activity with the same intent and
            // no transition animations.
            if (resultCode == Activity.RESULT_CANCELED) {
                viewModel.restartRecording()
            }

            if (currentSong == null) {
                goToSingFragment()
            } else {
                restartingActivity = true
                finish()
                overridePendingTransition(0, 0)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        }

        // For other request codes, result 2 is forwarded as result 2 and closes the activity. For
        // request code 1, result 2 has already returned above.
        if (resultCode == 2) {
            setResult(2, Intent())
            finish()
        }
    }
    //endregion

    //region Audio
    private fun promptStartRecording() {
        // Only wired headsets are checked. Without one the notice is shown, and recording starts
        // when it is dismissed.
        if (!audioManager.isWiredHeadsetOn) {
            hasHeadphones = false
            showHeadphonesDialog()
        } else {
            hasHeadphones = true
            onRecordingStart()
        }
    }

    private fun setupAudioRecorder() {
        val recorder = MediaRecorder()
        // The sample rate follows the device's output rate. The recorder writes mono AAC at 128
        // kbps into an MPEG-4 file that the view model creates, a new file for each recorder.
        val outputSampleRate =
            audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE).toInt()
        recorder.setAudioSamplingRate(outputSampleRate)
        recorder.setAudioChannels(1)
        recorder.setAudioEncodingBitRate(128000)
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        val file = viewModel.createAudioFile()
        recorder.setOutputFile(file.absolutePath)
        try {
            recorder.prepare()
        } catch (error: Exception) {
            // A failed prepare is reported and the recorder is released, so none is stored.
            onError(error)
            recorder.release()
            return
        }
        this.audioRecorder = recorder
    }

    /**
     * reset() ends the capture, and the stop time is taken right after it. Any failure inside is
     * swallowed, but the recorder reference is still cleared so the next start builds a new one.
     */
    private fun stopAudioRecorder() {
        var now = System.currentTimeMillis()
        audioRecorder?.let {
            runCatching {
                it.reset()
                now = System.currentTimeMillis()
                viewModel.stopRecordingAt(now)
                it.release()
            }
        }
        audioRecorder = null
        // The clip is skipped only when a player exists and still sits at position 0. After
        // onRecordingStop has set the player to null, the clip is always handed over.
        if (songPlayer == null || songPlayer?.currentPosition != 0) {
            viewModel.handleAudio(finishType)
        }
        now.millisToDateString()
    }
    //endregion

    //region Video
    @SuppressLint("RestrictedApi", "MissingPermission")
    private fun startRecord() {
        // The start time is recorded before capture begins. Clips go to a temporary .mp4 file, and
        // the activity observes the camera state while the clip is recorded.
        viewModel.startRecordingAt(System.currentTimeMillis())

        val outputOptions = VideoCapture.OutputFileOptions.Builder(createTempFile(suffix = ".mp4"))
        videoCapture.camera?.cameraState?.addObserver(ContextCompat.getMainExecutor(this), this)
        videoCapture.startRecording(
            outputOptions.build(), ContextCompat.getMainExecutor(this),
            object : VideoCapture.OnVideoSavedCallback {
                override fun onError(
                    videoCaptureError: Int,
                    message: String,
                    cause: Throwable?
                ) {
                    // Capture errors are reported only when they carry a cause.
                    if (cause != null) {
                        this@NewPlayerActivity.onError(cause)
                        Crashlytics.logException(cause)
                        MPEvents.getInstance().sendErrorApp("CameraError: $message")
                    }
                }

                // Fires after stopRecording, so the clip is passed along with the finishType in
                // force at that moment. A missing saved URI path becomes an empty path.
                override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
                    videoCapture.camera?.cameraState?.removeObserver(this@NewPlayerActivity)
                    viewModel.handleVideo(File(outputFileResults.savedUri?.path ?: ""), finishType)
                }

            })
        // Playback and lyrics start right after capture starts, in the same call.
        startSongLrc()
    }

    @SuppressLint("RestrictedApi")
    private fun stopRecord() {
        viewModel.stopRecordingAt(System.currentTimeMillis())
        if (::videoCapture.isInitialized) videoCapture.stopRecording()
    }

    //region Camera
    private fun startCamera() {
        // DUET shows the overlay. The cover is made invisible and transparent so the live preview
        // shows through, and the camera is bound asynchronously.
        if (singMode == SingModeEnum.DUET) {
            transparentLinearLayout.visibility = View.VISIBLE
        }
        videoCoverLayout.visibility = View.INVISIBLE

        videoCoverLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparente))

        recordVideoPreviewView.visible()
        initCameraProvider()
    }

    /**
     * Restores the audio-only background, hides the preview and stops any capture in progress.
     */
    private fun stopCamera() {
        if (singMode == SingModeEnum.DUET) {
            transparentLinearLayout.visibility = View.GONE
        }
        videoCoverLayout.visibility = View.VISIBLE
        videoCoverLayout.background =
            ContextCompat.getDrawable(this, R.drawable.all_audio_bg)
        recordVideoPreviewView.gone()
        stopRecord()
    }

    /**
     * Turning the camera off stops it and prepares an audio recorder if none exists. Turning it on
     * does not bind anything here; startCamera runs from onResume.
     */
    private fun toggleCameraSwitch() {
        isCameraActive = !isCameraActive
        viewModel.isCameraActive = isCameraActive
        MPEvents.getInstance().sendSetCamera(isCameraActive)
        if (!isCameraActive) {
            stopCamera()
            if (audioRecorder == null) setupAudioRecorder()
        }
    }

    override fun onNewData(value: CameraInternal.State?) {
        value?.toString()
    }

    private fun initCameraProvider() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor once the future has completed, so get() returns
        // without waiting.
        cameraProviderFuture.addListener(Runnable {
            val cameraProvider = cameraProviderFuture.get()
            bindPreview(cameraProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    @SuppressLint("RestrictedApi")
    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        // Both the preview and the capture request 480 by 480 from the front lens. The capture
        // records its own microphone track in mono at 8 kHz and 64 kbps.
        val preview = Preview.Builder()
            .setTargetResolution(Size(480, 480))
            .build()
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()

        preview.setSurfaceProvider(recordVideoPreviewView.surfaceProvider)

        videoCapture = VideoCapture.Builder()
            .setAudioBitRate(64000)
            .setAudioSampleRate(8000)
            .setAudioChannelCount(1)
            .setAudioRecordSource(MediaRecorder.AudioSource.MIC)
            .setAudioMinBufferSize(1024)
            .setTargetResolution(Size(480, 480))
            .build()

        // Unbinding everything first means that binding again on every onResume does not stack use
        // cases. Binding to this activity ties the camera to its lifecycle.
        cameraProvider.unbindAll()

        cameraProvider.bindToLifecycle(
            this, cameraSelector, preview, videoCapture
        )
    }
    //endregion


    //region Player
    private fun setupPlayer() {
        // Releases the previous player before building one, so repeated calls from onResume and
        // the download results keep only one player.
        songPlayer?.release()
        songPlayer = setupSongPlayer()

        if (isCollab()) {
            // In JOIN mode the track is rendered into the duet TextureView once its surface
            // exists.
            duetTextureView.surfaceTextureListener =
                object : SurfaceTextureAvailableListener() {
                    override fun onSurfaceTextureAvailable(
                        surface: SurfaceTexture?,
                        width: Int,
                        height: Int
                    ) {
                        currentSurface = surface
                        songPlayer?.setSurface(
                            Surface(currentSurface)
                        )
                    }

                    // Returning false tells TextureView not to release the texture itself, and the
                    // reference is cleared.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                        currentSurface = null
                        return false
                    }
                }
        }
    }

    private fun setupSongPlayer(): MediaPlayer? {
        // Returns null when there is no track path or the path is empty. prepare() is synchronous,
        // and the player seeks to the saved position when resuming.
        val trackSong = viewModel.songTrack ?: return null

        if (trackSong.isNotEmpty()) {
            return object : MediaPlayer() {}.apply {
                setDataSource(viewModel.songTrack)
                prepare()
                if (viewModel.currentSeekPosition != 0) {
                    seekTo(viewModel.currentSeekPosition)
                }
                // The song length is taken from the player only once, when the view model does not
                // have it yet.
                if (viewModel.songLength == 0L) {
                    viewModel.songLength = duration.toLong()
                }
            }
        }
        return null
    }

    private fun startSongPlayer() {
        // This polls every 1 ms until the player reports isPlaying, then cancels itself. It also
        // cancels itself when there is no player or the player throws IllegalStateException.
        checkIfSongIsPlaying()
        songPlayer?.start()
        // When no player exists, the position reads as null rather than 0, so the loop below ends
        // at once. When resuming from a saved position, the time taken right after start() is
        // used.
        var positionStartTime= System.currentTimeMillis()
        // Busy-wait until playback actually advances so the track start time is accurate
        while (songPlayer?.currentPosition == 0) {
            positionStartTime = System.currentTimeMillis()
        }
        viewModel.startTrackAt(positionStartTime)
    }

    private fun pauseSongPlayer() {
        // Saves the paused position so a later resume, the lyric pause and the next
        // setupSongPlayer all continue from it. Failures are swallowed.
        songPlayer?.let { songPlayer ->
            runCatching {
                songPlayer.pause()
                val now = System.currentTimeMillis()
                viewModel.stopTrackAt(now)
                viewModel.currentSeekPosition = songPlayer.currentPosition

                Log.d(TAG, "lrcplayer event: SongPausePlaying at ${now.millisToDateString()}")
            }
        }
    }

    private fun restartSongPlayer() {
        // Rewinds to zero. When there is no player, a new one is built, and it stays at zero
        // because the saved position was just cleared.
        viewModel.currentSeekPosition = 0
        songPlayer?.let { songPlayer ->
            runCatching {
                if (songPlayer.isPlaying) {
                    songPlayer.pause()
                }
                System.currentTimeMillis().millisToDateString()
                songPlayer.seekTo(viewModel.currentSeekPosition)
                Log.d(TAG, "lrcplayer. mediaplayer position: ${songPlayer.currentPosition}. vmPosition: ${viewModel.currentSeekPosition}")
            }

            resetTimer()
        } ?: run {
            setupPlayer()
        }
    }

    private fun stopSongPlayer() {
        songPlayer?.let { songPlayer ->
            runCatching {
                // The position is saved before stop and release because a released player can no
                // longer report it. The reference is cleared even if these calls fail.
                viewModel.currentSeekPosition = songPlayer.currentPosition
                songPlayer.stop()
                val stopTrackAt = System.currentTimeMillis()
                viewModel.stopTrackAt(stopTrackAt)
                songPlayer.release()
            }
        }
        songPlayer = null
    }
    //endregion

    override fun onBackPressed() {
        closePlayer()
    }

    private fun setupProgressBar() {
        // The maximum is set in seconds, so a 200,000 ms track gives 200.
        songProgressBar.max = (songPlayer!!.duration) / 1000
    }

    private fun setupRecordingIcon() {
        // The recording dot fades from opaque to clear over one second, then back, without end.
        recordingAnimation = AlphaAnimation(1f, 0f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
    }

    private fun goToPreview() {
        // A JOIN take fills the shared recording data with the final video, the track and zero
        // timing values. It then opens personalize when the duet profile is followed, and the
        // follow-duet screen otherwise.
        if (isCollab()) {
            RecordingData.getInstance().apply {
                setSongName(currentSong?.name)
                setSongId(currentSong?.id!!.toInt())
                setVoice(null)
                setVideo(viewModel.finalVideo)
                setTrack(viewModel.songTrack)
                setDelay(0)
                setBaseSync(0)
                setInitCutSeconds(0.0)
                setEndCutSeconds(0.0)
                setTotalDuration(0.0)
                setDuetRecordingID(viewModel.duetRecording.id.toInt())
                setRecordingType(SingModeEnum.JOIN.value)
                setRecordingTime(0.0)
                setRecordingEffect(null)
                if (duetProfile != null && duetProfile!!.is_follow) {
                    goToPersonalizeScreen()
                } else {
                    goToFollowDuetScreen()
                }
            }
        } else {
            // Other modes open the preview for a result under PREVIEW. The video extras are added
            // only in camera mode.
            val intent = Intent(this, PreviewActivity::class.java).apply {
                putExtra("partSelected", part)
                putExtra("SingMode", singMode)
                putExtra("Profile", viewModel.userProfile.value as Serializable?)
                putExtra("Voice", viewModel.finalAudio)
                putExtra("Track", viewModel.audioTrack)
                putExtra("Id", currentSong!!.id.toInt())
                putExtra("MaxDuration", songPlayer?.duration)
                putExtra("Title", currentSong?.name)
                putExtra("Artist", currentSong?.artist)
                putExtra("InitialDelay", 0L)
                if (isCameraActive) {
                    putExtra("Video", viewModel.finalVideo)
                    putExtra("MergedVideo", viewModel.mergedVideo)
                }
            }
            startActivityForResult(intent, PREVIEW)
        }
    }

    private fun goToFollowDuetScreen() {
        with(Intent(this, FollowDuetActivity::class.java)) {
            putExtra("Profile", viewModel.userProfile.value as Serializable?)
            putExtra("duetProfile", duetProfile)
            putExtra("Title", viewModel.currentSong.name)
            putExtra("Artist", viewModel.currentSong.artist)
            putExtra("hasVideo", viewModel.isCameraActive)
            putExtra("id", viewModel.currentSong.id.toLong())
            putExtra("recordId", 0L)
            // Uses request code 1, the same value as PREVIEW, so its result is handled by the
            // PREVIEW branch.
            startActivityForResult(this, 1)
        }
    }

    private fun goToPersonalizeScreen() {
        val personalizeIntent = Intent(this, PersonalizeActivity::class.java)
        personalizeIntent.putExtra("singModeValue", singMode)
        personalizeIntent.putExtra("profileFbId", viewModel.userProfile.value?.fb_id)
        personalizeIntent.putExtra("profileImgUrl", viewModel.userProfile.value?.img)
        personalizeIntent.putExtra("userName", viewModel.userProfile.value?.name)
        personalizeIntent.putExtra("songId", viewModel.currentSong.id)
        personalizeIntent.putExtra("artistName", currentSong?.artist)
        personalizeIntent.putExtra("songName", currentSong?.name)
        personalizeIntent.putExtra("duetProfile", duetProfile)
        startActivityForResult(personalizeIntent, 1)
    }

    /**
     * After the downloads, the bar shows full, the start button is enabled, and in JOIN mode the
     * duet video is revealed once.
     */
    private fun showSongReady() {
        btnStart.text = getString(R.string.txt_start)
        songProgressBar.max = 100
        songProgressBar.progress = 100
        btnStart.isEnabled = true
        btnStart.setOnClickListener {
            promptStartRecording()
        }
        if (isCollab() && !isDuetVideoShown) {
            showDuetVideo()
        }
    }

    private fun disableFinishButton() {
        btnFinish.isEnabled = false
        btnFinish.background = getDrawable(R.drawable.bg_finish_button_disabled)
        // From API 23 the context's getColor is used; older versions fall back to the deprecated
        // resource lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnFinish.setTextColor(getColor(R.color.colorFinishDisabled))
        } else {
            btnFinish.setTextColor(resources.getColor(R.color.colorFinishDisabled))
        }
    }

    private fun enableFinishButton() {
        btnFinish.isEnabled = true
        btnFinish.background = getDrawable(R.drawable.bg_finish_button_enabled)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnFinish.setTextColor(getColor(R.color.colorFinishEnabled))
        } else {
            btnFinish.setTextColor(resources.getColor(R.color.colorFinishEnabled))
        }
    }

    private fun closePlayer() {
        // Before the first take (start footer visible) the activity leaves with PLAYER_RETURNED.
        // The previewReady observer is dropped first so a late preview result cannot open the
        // preview screen.
        if (startFooter.visibility == View.VISIBLE) {
            viewModel.previewReady.removeObservers(this)
            setResult(PLAYER_RETURNED, Intent())
            finish()
        } else {
            if (isRecording) {
                // While recording, DIALOG is stored as the finish type before pausing. handleVideo
                // receives this value once the clip is saved, handleAudio once the voice stops.
                finishType = FinishType.DIALOG
                onRecordingPause()
            } else {
                // When not recording, the finish dialog is shown directly.
                finishDialog = showFinishDialog()
            }
        }
    }

    //region Start/Stop click listeners
    private fun toggleRecording() {
        if (this.isRecording) {
            MPEvents.getInstance().sendVideoPaused()
            onRecordingPause()
        } else {
            onRecordingStart()
        }
    }

    private fun onRecordingStart() {
        // A start always resets the finish reason, so an earlier DIALOG or BUTTON value cannot
        // reach the next clip.
        viewModel.clearLastRecordingTime()
        finishType = FinishType.NONE

        isRecording = true
        uiStartRecording()

        // In camera mode startRecord starts the song and lyrics itself. In audio mode the recorder
        // (made again into a new file after a pause or restart released it) starts and its start
        // time is recorded before the song starts, and startSongPlayer records the track start
        // time separately.
        if (isCameraActive) {
            startRecord()
        } else {
            if (audioRecorder == null) setupAudioRecorder()
            audioRecorder?.start()
            val now = System.currentTimeMillis()
            viewModel.startRecordingAt(now)
            now.millisToDateString()

            startSongLrc()
        }

        // The duet partner's name is sent only when that profile is an artist.
        KsEvents.getInstance().sendStartRecording(
            isCameraActive,
            startRecordingWhere,
            hasHeadphones,
            currentSong!!,
            if (duetProfile?.isArtist == true) duetProfile?.name else null,
            searchType
        )
    }

    /**
     * Unlike stop, pause keeps the player and only pauses it. The tick timer is stopped first, and
     * the lyric view pauses at the position pauseSongPlayer has just saved.
     */
    private fun onRecordingPause() {
        isRecording = false
        stopTimer()
        pauseSongPlayer()
        if (isCameraActive) {
            stopRecord()
        } else {
            stopAudioRecorder()
        }
        pauseLrcView()
        uiPauseRecording()
    }

    private fun onRecordingRestart() {
        // Capture is stopped before the rewind, so the audio clip is handed over while the player
        // is still at the position reached.
        if (isCameraActive) {
            stopRecord()
        } else {
            stopAudioRecorder()
        }
        restartSongPlayer()
        pauseLrcView()

        shimmerLayout.restart()
        viewModel.restartRecording()
        // The finish button locks again, so the 30,000 ms threshold counts from the restarted
        // take, which begins recording at once.
        disableFinishButton()
        onRecordingStart()
    }

    private fun onRecordingStop() {
        isRecording = false
        stopTimer()
        // Stop releases the player and sets it to null, which makes stopAudioRecorder always hand
        // over the audio clip.
        stopSongPlayer()
        if (isCameraActive) {
            stopRecord()
        } else {
            stopAudioRecorder()
        }
        pauseLrcView()
        uiPauseRecording()
    }

    private fun onRecordingFinish(finishType: FinishType) {
        // The reason is stored before stopping so the stopped clip is handled with it. The
        // analytics event is sent first, so it carries the last tick's position rather than the
        // one saved during the stop.
        this.finishType = finishType
        disableFinishButton()
        sendPostProductionEvent()
        onRecordingStop()
    }

    private fun startSongLrc() {
        // The tick timer, the lyric animation and the player start in this order, on every start
        // and resume.
        startTimer()
        startLrcView()
        startSongPlayer()
    }

    private fun startLrcView() {
        shimmerLayout.initialFill()
        shimmerLayout.startShimmerAnimation()
        // The lyric view is resumed only when continuing from a non-zero position, and paused only
        // at a non-zero position.
        if (viewModel.currentSeekPosition != 0) {
            shimmerLayout.resume()
        }
    }

    private fun pauseLrcView() {
        if (viewModel.currentSeekPosition != 0) {
            shimmerLayout.pause(viewModel.currentSeekPosition)
        }
    }
    //endregion

    private fun hideSystemBars() {
        val topLayout: LinearLayout = topCover
        topLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            @Suppress("DEPRECATION")
            override fun onGlobalLayout() {
                topCover.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        val decorView = window.decorView
        // Immersive sticky mode hides the status and navigation bars. The change listener
        // reapplies the same flag set whenever the visibility reported by the system differs from
        // it, for example after a swipe shows the bars.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN

        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility != View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
            ) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * Captures the player present at the time of the call; startSongPlayer calls this before
     * start(). The checks run on a background Timer thread, not on the main thread.
     */
    fun checkIfSongIsPlaying() {
        if (::checkSongPlayingTimer.isInitialized) checkSongPlayingTimer.cancel()
        checkSongPlayingTimer = Timer()
        val timer = checkSongPlayingTimer
        val player = songPlayer
        val timerTask = object : TimerTask() {
            override fun run() {
                try {
                    if (player == null) {
                        timer.cancel()
                    } else if (player.isPlaying) {
                        val songStart = System.currentTimeMillis()
                        timer.cancel()
                        songStart.millisToDateString()
                    }
                } catch (ex: IllegalStateException) {
                    timer.cancel()
                }
            }
        }
        checkSongPlayingTimer.schedule(timerTask, 0, 1)
    }

    private fun isCollab(): Boolean {
        // JOIN is the only mode treated as a collab session.
        return singMode == SingModeEnum.JOIN
    }

    private fun sendPostProductionEvent() {
        // The finish event is always sent. The post-production event is sent only outside JOIN
        // mode, both with the saved position and the song length.
        MPEvents.getInstance().sendFinishRecording(
            viewModel.currentSeekPosition.toFloat(),
            viewModel.songLength.toFloat(),
            currentSong!!,
            postProductionWhere,
            if (duetProfile?.isArtist == true) duetProfile?.name else null
        )
        if (!isCollab()) {
            MPEvents.getInstance().sendPostProduction(
                viewModel.currentSeekPosition.toFloat(),
                viewModel.songLength.toFloat(),
                currentSong!!,
                postProductionWhere
            )
        }
    }

    companion object {
        /**
         * In milliseconds: 30 seconds of singing unlock finishing and keep a take from being
         * restarted on resume.
         */
        const val MIN_RECORDING_TIME = 30000
        const val UNINITIALIZED_ANIMATION_SPEED = -1f
        const val DEFAULT_ANIMATION_SPEED = 1f
        const val FINISH_SONG_WHERE = "SongEnding"
        const val FINISH_BUTTON_WHERE = "PlayerButton"
        const val FINISH_MODAL_WHERE = "PlayerModal"
        /**
         * Result code returned to the caller when the user leaves the player without a finished
         * take.
         */
        const val PLAYER_RETURNED = 5
        const val PREVIEW_RETURNED = 2
        /**
         * Request code for the preview. The follow-duet and personalize screens also use 1.
         */
        const val PREVIEW = 1
        @JvmStatic
        val TAG: String = NewPlayerActivity::class.java.simpleName
    }
}
