/*
 * Collects the finishing details of a new recording: a square cover picture, a public or private
 * choice, and a description with hashtags. It then uploads them as a chain of server calls.
 * onCreate reads the song, sing mode, volumes and duet partner from intent extras, fetches promo
 * hashtags for the user's country in the background, and wires the buttons. Save calls
 * sendMetaData, whose record id flows into saveRecording, then RecordingService and
 * publishRecording, and finally updateRecording with the image file and description. The
 * hasClicked flag and the loading spinner are shared across these callbacks. The state bundle
 * carries a marker that finishes the activity when it resumes after ShareActivity was opened.
 */
package com.cylatro.presentation.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.androidnetworking.error.ANError
import com.cylatro.R
import com.cylatro.basecontroller.PersonalizeController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.helper.CustomPicassoTarget
import com.cylatro.helper.CustomTypefaceSpan
import com.cylatro.helper.ImagePicker
import com.cylatro.helper.KsEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.RecordingData
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.Utils
import com.cylatro.presentation.listeners.BaseView
import com.cylatro.realtime.RealtimeDatabaseProvider
import com.cylatro.repository.AccountRepository
import com.cylatro.repository.RecordsDataSource
import com.cylatro.repository.RecordsRepository
import com.cylatro.search.hashtags.autocomplete.HashtagAutoCompletePresenter
import com.cylatro.search.hashtags.autocomplete.HashtagAutoCompleteTextWatcher
import com.cylatro.search.viewmodel.SearchViewModel
import com.cylatro.services.RecordingService
import com.cylatro.widgets.ProfilePictureView
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import dagger.android.support.DaggerAppCompatActivity

import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException

/**
 * Registered as the view of its PersonalizeController in onCreate. Most of its fields are filled
 * once from the launching intent and read later by the upload chain.
 */
class PersonalizeActivity : DaggerAppCompatActivity(), BaseView {

    /**
     * Starts false, so a recording is public unless the switch is clicked. publishRecording
     * receives the negation of this flag.
     */
    private var isPrivate = false
    private var personalizeController: PersonalizeController? = null
    private var accountRepository: AccountRepository? = null

    /**
     * Becomes true only after a crop returns RESULT_OK, and is reported in the publish event.
     */
    private var hasCustomPhoto = false
    private var profileImageTarget: CustomPicassoTarget? = null
    private var hasClicked = false
    private var hasVideo = false
    /**
     * Copied from the RecordingData singleton in onCreate and forwarded to ShareActivity.
     */
    private var recordingTime: Double = 0.0
    private var recordingDialog: Dialog? = null
    /**
     * Never null after onCreate, because a missing extra yields -1, which saveSuccessful then
     * reports as the song id.
     */
    private var songId: Int? = null
    private var songPart: Int = 0
    private var songName: String? = null
    /**
     * Reported as "VIP" when true and "Free" when false. A missing extra reads as false.
     */
    private var songType: Boolean? = null
    private var artistName: String? = null
    private var userName: String? = null
    private var singMode: SingModeEnum? = null
    /**
     * Both volumes stay at -1.0 when the launching intent omits them. That value is passed
     * unchanged to sendMetaData and to the publish event.
     */
    private var volumeSong: Double = -1.0
    private var volumeVoice: Double = -1.0
    private var duetProfile: Profile? = null
    private var hashtagTextWatcher: HashtagAutoCompleteTextWatcher? = null

    /**
     * Empty until the background fetch in onCreate completes. shouldAddPromoHashtag treats empty
     * as no promotion.
     */
    private var promoHashtags: String = ""

    // save Activity state
    private var savedInstanceState: Bundle? = null
    /**
     * After onCreate this is the same non-null Bundle as savedInstanceState. goToShare writes the
     * marker into it, onResume reads it, and onSaveInstanceState copies it out.
     */
    private var state: Bundle? = null

    // image
    private var bitmap: Bitmap? = null

    // profile picture
    private var fbId: String? = null
    /**
     * Like fbId, read from the intent only for audio recordings, so both stay null when hasVideo
     * is true.
     */
    private var profileImageUrl: String? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var realtimeDb: RealtimeDatabaseProvider

    /**
     * Created lazily through the injected factory on first access, in setupDescriptionField. This
     * works only because injection happens during super.onCreate, before that call.
     */
    private val searchViewModel by viewModels<SearchViewModel> {
        viewModelFactory
    }

    private fun getNewPicture() {
        // The crop screen asks for a 1:1 image requested at 480 by 480. Its result comes back
        // through onActivityResult under request code 203.
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .setRequestedSize(480, 480)
            .setAspectRatio(1, 1)
            .start(this)
    }

    /**
     * Builds the duet partner's name as black bold text. A null name gives an empty string whose
     * spans cover the range 0 to 0.
     */
    private fun buildDuetUsername(name: String?): SpannableString {
        val spn = SpannableString(name.orEmpty())
        val spns: Array<Any>

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spns = arrayOf<Any>(
                ForegroundColorSpan(getColor(R.color.colorBlack)),
                CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace())
            )
        } else {
            // Before API 23 the colour comes from the Resources lookup, since Context.getColor is
            // unavailable there.
            val colorActualizada: Int = resources.getColor(R.color.colorBlack)
            spns = arrayOf<Any>(
                ForegroundColorSpan(colorActualizada),
                CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace())
            )
        }

        for (element in spns) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed directly after the name from inheriting
            // its black bold style.
            spn.setSpan(element, 0, spn.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spn
    }

    /**
     * Appends after any text already present, such as the duet hashtag, then puts the cursor back
     * at the start of the field.
     */
    fun insertDefaultHashtag(hashtag: String) {
        val textPostDescription = findViewById<EditText>(R.id.description)
        textPostDescription.text.append(hashtag)
        textPostDescription.requestFocus()
        textPostDescription.setSelection(0)
    }

    /**
     * Reports the publish event first, then asks the server to publish. For a duet, the hashtag
     * field gets the promo hashtags plus the first word of duet_hashtag. For example, promo
     * "#summer" and duet_hashtag "#duet with" give "#summer #duet". The artist name is sent only
     * when the partner is an artist.
     */
    private fun saveSuccessful(recordId: Long) {
        val duet = this.singMode == SingModeEnum.JOIN

        // The !! on songName, songType and artistName throws if the launching intent left the name
        // extras out.
        KsEvents.getInstance().sendPublishRecording(
            recordId,
            songId!!,
            songName!!,
            if (songType!!) "VIP" else "Free",
            artistName!!,
            isPrivate,
            volumeSong,
            volumeVoice,
            hasCustomPhoto ,
            findViewById<EditText>(R.id.description).text.toString(),
            promoHashtags + if (duet) " " + (getString(R.string.duet_hashtag).split(" ").firstOrNull() ?: "") else "",
            if (duetProfile?.isArtist == true) duetProfile?.name else null
        )

        // On success the spinner stays visible, because updateRecording hides it once the image
        // and description are stored. Both outcomes release hasClicked.
        personalizeController!!.publishRecording(!isPrivate, object : RecordsDataSource.PublishRecordingCallback {
            override fun onSuccess() {
                updateRecording()
                hasClicked = false
            }

            override fun onResponseError(error: ANError) {
                hasClicked = false
                findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                sendResponseError(error, "publishRecording")
            }
        })
    }

    /**
     * Second step of the chain. After the server saves the record, the background upload is
     * enqueued before publishing starts, so it begins even if publishing later fails.
     */
    private fun sendMetadataSuccessful(recordId: Int) {
        personalizeController!!.saveRecording(recordId, object : RecordsDataSource.SaveRecordingCallback {
            override fun onResponseError(error: ANError) {
                hasClicked = false
                findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                sendResponseError(error, "saveRecording")
            }

            override fun onSuccess() {
                sendRecordingService(recordId)
                saveSuccessful(recordId.toLong())
            }
        })
    }

    /**
     * Attaches hashtag suggestions to the description field. For a duet it pre-fills the field
     * with the duet_hashtag text, a space and the partner's user_name. For example, partner "ana"
     * gives that text followed by a bold black "ana".
     */
    private fun setupDescriptionField() {
        val autoCompletePresenter: HashtagAutoCompletePresenter = HashtagAutoCompletePresenter(
            findViewById(R.id.description),
            this,
            this,
            findViewById(R.id.suggestionsList),
            searchViewModel
        )
        hashtagTextWatcher = HashtagAutoCompleteTextWatcher(findViewById(R.id.description), autoCompletePresenter)
        Utils.setAppFont(findViewById<EditText>(R.id.description))

        // This runs synchronously in onCreate, while the promo hashtags arrive asynchronously, so
        // a fetched promo hashtag is appended after the duet text.
        if (singMode == SingModeEnum.JOIN) {
            val descriptionField = findViewById<EditText>(R.id.description)
            descriptionField.text.append("${descriptionField.context?.getString(R.string.duet_hashtag)} ")
            descriptionField.text.append(buildDuetUsername(duetProfile?.user_name))
        }
    }

    fun shouldAddPromoHashtag(): Boolean = promoHashtags.isNotEmpty()

    /**
     * Confirmation shown on back. Delete leaves with result code 2, and Cancel only closes the
     * dialog.
     */
    private fun showFinishDialog() {
        recordingDialog = Dialog(this)
        // The window feature has to be requested before setContentView, or the framework throws.
        recordingDialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        recordingDialog!!.setContentView(R.layout.dialog_finish_recording)
        recordingDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        recordingDialog!!.setCancelable(false)
        recordingDialog!!.setCanceledOnTouchOutside(true)
        recordingDialog!!.setOnCancelListener {
            // Reapplies immersive fullscreen flags to the activity window when the dialog is
            // cancelled.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }

        val titleTextView = recordingDialog!!.findViewById<TextView>(R.id.textview_previewdialog_title)
        Utils.setAppFontBold(titleTextView)

        val instructionTextView = recordingDialog!!.findViewById<TextView>(R.id.textview_previewdialog_subtitle)
        Utils.setAppFont(instructionTextView)

        val deleteTextView = recordingDialog!!.findViewById<TextView>(R.id.textview_previewdialog_remove)
        deleteTextView.setOnClickListener {
            recordingDialog!!.dismiss()
            MPEvents.getInstance().sendDeleteRecording("beforeUploading")
            val my_intent = Intent()
            // Result code 2 is the same code onResume returns after the share screen, so the
            // caller gets no distinct code for a deleted recording.
            setResult(2, my_intent)
            finish()
        }
        Utils.setAppFont(deleteTextView)

        val cancelTextView = recordingDialog!!.findViewById<TextView>(R.id.textview_previewdialog_cancel)
        cancelTextView.setOnClickListener { recordingDialog!!.dismiss() }
        Utils.setAppFont(cancelTextView)

        recordingDialog!!.show()
    }

    /**
     * Picks the cover source in priority order: video recordings show no picture overlay, then a
     * profile id, then an image URL, and otherwise the camera prompt.
     */
    private fun updateProfilePicture() {
        if (hasVideo) {
            findViewById<ImageView>(R.id.personalizeCamera).visibility = View.INVISIBLE
            findViewById<ProfilePictureView>(R.id.fbProfile).setProfileIdWorkaround("1")
            findViewById<FrameLayout>(R.id.fbProfile).visibility = View.GONE
        } else {
            if (!fbId.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.personalizeCamera).visibility = View.INVISIBLE
                findViewById<ProfilePictureView>(R.id.fbProfile).setProfileId(fbId)
                findViewById<FrameLayout>(R.id.fbProfile).visibility = View.VISIBLE
                // Puts the audio background behind the custom image, so it shows around the
                // profile picture drawn above.
                val drawable = this.getDrawable(R.drawable.all_audio_bg)
                findViewById<ImageView>(R.id.customProfileImage).background = drawable
            } else if (!profileImageUrl.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.personalizeCamera).visibility = View.INVISIBLE
                findViewById<ProfilePictureView>(R.id.fbProfile).setProfileIdWorkaround("1")
                findViewById<FrameLayout>(R.id.fbProfile).visibility = View.GONE

                // The target is stored in a field because Picasso holds targets only weakly. A
                // target referenced only locally could be collected before the bitmap arrives.
                val target = object : CustomPicassoTarget() {
                    override fun onBitmapLoaded(imageBitmap: Bitmap, from: Picasso.LoadedFrom) {
                        findViewById<ImageView>(R.id.customProfileImage).setImageBitmap(imageBitmap)
                    }
                }
                profileImageTarget = target
                Picasso.get()
                    .load(profileImageUrl)
                    .priority(Picasso.Priority.HIGH)
                    .into(target)
            } else {
                // With no picture source at all, the camera icon stays visible to invite picking
                // one.
                findViewById<ImageView>(R.id.personalizeCamera).visibility = View.VISIBLE
                findViewById<ProfilePictureView>(R.id.fbProfile).setProfileIdWorkaround("1")
                findViewById<FrameLayout>(R.id.fbProfile).visibility = View.GONE
            }
        }
    }

    private fun updateSwitchLabel() {
        if (isPrivate) {
            findViewById<TextView>(R.id.switchLabelTitle).text = getString(R.string.personalize_private)
            findViewById<TextView>(R.id.switchLabelSubtitle).text = getString(R.string.personalize_private_instruction)
        } else {
            findViewById<TextView>(R.id.switchLabelTitle).text = getString(R.string.personalize_public)
            findViewById<TextView>(R.id.switchLabelSubtitle).text = getString(R.string.personalize_public_instruction)
        }
    }

    /**
     * Ends with RESULT_OK and an empty Intent.
     */
    fun dismiss() {
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }

    fun goToShare(recordId: Int) {
        // Writes the marker before starting ShareActivity, so this activity finishes with result 2
        // when it next resumes.
        state!!.putString("startedActivity", ShareActivity::class.java.simpleName)

        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra(USER_NAME, userName)
        intent.putExtra(SONG_NAME, songName)
        intent.putExtra(ARTIST_NAME, artistName)
        intent.putExtra(RECORD_ID, recordId)
        intent.putExtra(HAS_VIDEO, hasVideo)
        // The bitmap is null unless a crop succeeded. It travels as a Parcelable extra.
        intent.putExtra(RECORDING_IMAGE, bitmap)
        intent.putExtra(RECORDING_TIME, recordingTime)
        intent.putExtra(SONG_ID, songId)

        if (!fbId.isNullOrEmpty()) {
            intent.putExtra(FB_ID, fbId)
        }

        if (!profileImageUrl.isNullOrEmpty()) {
            intent.putExtra(PROFILE_IMAGE_URL, profileImageUrl)
        }

        duetProfile?.let {
            intent.putExtra("duetProfile", it)
        }

        startActivity(intent)
    }

    /**
     * Only RESULT_OK results are handled. Any other successful request code finishes this screen
     * with RESULT_OK.
     */
    override protected fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 203: crop image request
            if (requestCode == 203) {
                hasCustomPhoto = true

                if (bitmap != null) {
                    // The previous cover is recycled before being replaced, so picking a picture
                    // twice does not keep two bitmaps alive.
                    bitmap!!.recycle()
                    bitmap = null
                }

                val result = CropImage.getActivityResult(data)
                val bitmapOriginal = ImagePicker.getImageFromUri(this, resultCode, result.uri)

                // Scaled to the view's width on both axes, giving a square. For example, a 480 by
                // 480 crop shown in a 300 px view becomes 300 by 300.
                bitmap = Bitmap.createScaledBitmap(
                    bitmapOriginal,
                    findViewById<ImageView>(R.id.customProfileImage).width,
                    findViewById<ImageView>(R.id.customProfileImage).width,
                    false
                )

                // createScaledBitmap can return its input when no scaling is needed, so the
                // original is recycled only when it is a different object.
                if (bitmapOriginal != bitmap) bitmapOriginal.recycle()

                findViewById<ImageView>(R.id.personalizeCamera).visibility = View.GONE
                findViewById<ProfilePictureView>(R.id.fbProfile).setProfileIdWorkaround("1")
                findViewById<FrameLayout>(R.id.fbProfile).visibility = View.GONE
                findViewById<ImageView>(R.id.customProfileImage).setImageBitmap(bitmap)
            } else {
                setResult(RESULT_OK, Intent())
                finish()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Kept before super.onCreate. A null bundle is replaced with an empty one, so state is
        // never null afterwards, and onResume and goToShare rely on that with !!.
        savedInstanceState = bundle

        super.onCreate(bundle)

        if (savedInstanceState == null) {
            savedInstanceState = Bundle()
        }

        state = savedInstanceState

        setContentView(R.layout.activity_personalize)

        val preferences = AppPreferences(this)

        val userCountryCode = preferences.getValue("country") ?: ""
        // The lookup runs on the IO dispatcher, and only the field edit switches back to the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            promoHashtags = realtimeDb.getHashtags(userCountryCode)
            withContext(Dispatchers.Main) {
                if (shouldAddPromoHashtag()) {
                    insertDefaultHashtag(promoHashtags)
                }
            }
        }

        hasVideo = intent.getBooleanExtra(HAS_VIDEO, false)
        songId = intent.getIntExtra(SONG_ID, -1)
        songPart = intent.getIntExtra("partSelected", 0)

        if (!hasVideo) {
            fbId = intent.getStringExtra("profileFbId")
            profileImageUrl = intent.getStringExtra(PROFILE_IMAGE_URL)
        }

        artistName = intent.getStringExtra(ARTIST_NAME)
        songName = intent.getStringExtra(SONG_NAME)
        songType = intent.getBooleanExtra("songType", false)
        userName = intent.getStringExtra(USER_NAME)

        // Defaults to SINGLE when the extra is missing, so singMode is non-null for saveRecording.
        singMode = intent.getSerializableExtra("singModeValue") as SingModeEnum? ?: SingModeEnum.SINGLE

        volumeSong = intent.getDoubleExtra("videoVolume", -1.0)
        volumeVoice = intent.getDoubleExtra("trackVolume", -1.0)
    
        // Stays null outside duets. Callers then append an empty name and send no artist.
        duetProfile = intent.getSerializableExtra("duetProfile") as Profile?

        val recordingData = RecordingData.getInstance()
        recordingTime = recordingData.recordingTime

        personalizeController = PersonalizeController(RecordsRepository.Instance)
        personalizeController!!.setView(this)

        accountRepository = AccountRepository.getInstance(preferences)

        findViewById<TextView>(R.id.save).setOnClickListener { saveRecording() }
        findViewById<TextView>(R.id.changeButton).setOnClickListener { getNewPicture() }
        findViewById<CardView>(R.id.profileCardView).setOnClickListener { getNewPicture() }

        findViewById<Switch>(R.id.privateSwitch).setOnClickListener { switchChanged() }
        findViewById<ImageView>(R.id.backButton).setOnClickListener { pressBack() }

        // These run after the extras are read, because they depend on hasVideo, fbId,
        // profileImageUrl, isPrivate, singMode and duetProfile.
        updateProfilePicture()
        updateSwitchLabel()

        setupDescriptionField()
    }

    override fun onResume() {
        super.onResume()
        // The marker exists only after goToShare, or after a recreation whose saved bundle held
        // it. Either way the screen closes with result code 2.
        if (state!!.getString("startedActivity", null) != null) {
            setResult(2, Intent())
            finish()
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // Everything the superclass saved is discarded here, so a recreated activity receives only
        // the "startedActivity" marker and otherwise starts from the intent extras again.
        bundle.clear()
        // Only this activity's own state bundle is written back, after the clear.
        state?.let { bundle.putAll(it) }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The persistable overload keeps the superclass data and adds the marker on top of it.
        outState.putAll(state)
    }

    /**
     * Back never leaves directly; it always asks through the finish dialog.
     */
    fun pressBack() {
        showFinishDialog()
    }

    fun saveRecording() {
        findViewById<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE

        // Guards against submitting twice. It is cleared when sendMetaData, saveRecording or
        // publishRecording fails and after publishing succeeds. The spinner is shown even when a
        // submit is already in flight.
        if (!hasClicked) {
            val recordingData = RecordingData.getInstance()
            hasClicked = true

            // The token, song id, sing mode value, duet recording id, song part and both volumes
            // go to the server. The resulting record id starts sendMetadataSuccessful.
            personalizeController!!.sendMetaData(
                accountRepository!!.token,
                songId,
                singMode!!.value,
                recordingData.duetRecordingID,
                songPart,
                volumeSong,
                volumeVoice,
                object : RecordsDataSource.SendMetadataCallback {
                    override fun onSuccess(recordId: Int) {
                        sendMetadataSuccessful(recordId)
                    }

                    override fun onResponseError(error: ANError) {
                        hasClicked = false
                        findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                        sendResponseError(error, "sendMetadata")
                    }

                    override fun onParsingError(exception: JSONException) {
                        hasClicked = false
                        findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                        sendParseError(exception, "Error sending metadata")
                    }
                })
        }
    }

    /**
     * Shows the generic error toast, then logs an "ErrorApp" event with the given message and the
     * exception's stack trace.
     */
    fun sendParseError(exception: JSONException?, message: String) {
        Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show()

        val errorData1: MutableMap<String, String> = HashMap()
        errorData1["message"] = message
        errorData1["stackTrace"] = Log.getStackTraceString(exception)
        Mixpanel.getInstance().trackEventWithName("ErrorApp", errorData1)
    }

    /**
     * Hands the record id and the video from RecordingData to RecordingService as queued
     * background work.
     */
    fun sendRecordingService(recordId: Int?) {
        val recordingData = RecordingData.getInstance()

        val myIntent1 = Intent(this, RecordingService::class.java)
        myIntent1.putExtra("recordId", recordId)
        myIntent1.putExtra("video", recordingData.video)

        RecordingService.enqueueWork(this, myIntent1)
    }

    /**
     * Returns Unit after reporting and null when the error is null, in which case nothing is shown
     * or logged. For example, code 503 from publishRecording shows the unavailable toast and logs
     * errorCode "503" with stackTrace "PersonalizeActivity/publishRecording".
     */
    fun sendResponseError(error: ANError?, extraStackTrace: String): Unit? {
        if (error != null) {
            error.printStackTrace()
            val body = error.errorBody

            if (error.errorCode == 503) {
                Toast.makeText(this, getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show()
            }

            val errorData: MutableMap<String, String> = HashMap()
            errorData["message"] = "" + error.toString()
            errorData["message2"] = error.response?.message() ?: ""
            errorData["errorCode"] = "" + error.errorCode
            errorData["stackTrace"] = PersonalizeActivity::class.java.simpleName + "/" + extraStackTrace
            Mixpanel.getInstance().trackEventWithName("ErrorApp", errorData)
            return Unit
        }
        return null
    }

    /**
     * Flips the flag on every click instead of reading the switch's checked state, then refreshes
     * the label text.
     */
    fun switchChanged() {
        isPrivate = !isPrivate
        updateSwitchLabel()
    }

    fun updateRecording() {
        // Only a cropped cover is written to the external cache as a JPEG-quality 95 file.
        // Otherwise null is passed and no image is sent.
        val mediaFile = if (bitmap != null) {
            ImagePicker.saveToChangesToExternalCacheDir(bitmap!!, this, 95)
        } else {
            null
        }

        personalizeController!!.addPersonalizeData(
            mediaFile,
            findViewById<EditText>(R.id.description).text.toString(),
            object : RecordsDataSource.UpdateRecordingCallback {
                // Failure only hides the spinner. hasClicked was already cleared when publishing
                // succeeded.
                override fun onFailure() {
                    findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                }

                override fun onSuccess() {
                    findViewById<ProgressBar>(R.id.loadingView).visibility = View.GONE
                    personalizeController!!.goToNextView()
                }
            })
    }

    /**
     * Intent extra keys shared by this activity's incoming intent and the ShareActivity intent
     * built in goToShare.
     */
    companion object {

        const val RECORD_ID = "recordId"
        const val HAS_VIDEO = "hasVideo"
        const val RECORDING_IMAGE = "recordingImage"
        const val RECORDING_EFFECT = "recordingEffect"
        const val ARTIST_NAME = "artistName"
        const val SONG_NAME = "songName"
        const val USER_NAME = "userName"
        const val FB_ID = "fbId"
        const val PROFILE_IMAGE_URL = "profileImgUrl"
        const val RECORDING_TIME = "recordingTime"
        const val SONG_ID = "songId"
    }
}
