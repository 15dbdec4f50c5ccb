/*
 * Builds a screen that shows a finished recording's title, creator and picture, and sends it to
 * other apps from a horizontal list of share targets. Tapping an item goes through an analytics
 * event and a premium check. It then takes one of three paths: send a text message with the upload
 * link, copy that link, or fetch the recording through RecordController. A video share downloads
 * the recording into the cache directory and shares it through FileProvider. The video path runs
 * across two onStatusProcessFinish calls, with videoSharingPackage carrying the chosen app between
 * them. Promo song id and hashtags load in the background and only change the share text once they
 * have arrived.
 */
package com.cylatro.presentation.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.cylatro.R
import com.cylatro.controller.DownloadController
import com.cylatro.controller.RecordController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.ShareItem
import com.cylatro.helper.CustomPicassoTarget
import com.cylatro.helper.hasPackage
import com.cylatro.helper.KsEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.ProcessEnum
import com.cylatro.helper.Utils
import com.cylatro.presentation.adapters.AdapterShare
import com.cylatro.presentation.listeners.ItemClickSupport
import com.cylatro.presentation.listeners.ProcessListener
import com.cylatro.presentation.listeners.ProgressListener
import com.cylatro.realtime.RealtimeDatabaseProvider
import com.cylatro.repository.AccountRepository
import com.cylatro.repository.RecordsRepository
import com.cylatro.widgets.CircleProgressBar
import com.cylatro.widgets.ProfilePictureView
import com.squareup.picasso.Picasso

import dagger.android.support.DaggerAppCompatActivity

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity to show the basic recording details and let the user share it to other apps
 * or download the recording videos.
 */
class ShareActivity : DaggerAppCompatActivity(), ProcessListener, ProgressListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @JvmField @BindView(R.id.imageview_share_bg) var customProfileView: ImageView? = null
    @JvmField @BindView(R.id.profilepictureview_share_profile) var fbProfileView: ProfilePictureView? = null
    @JvmField @BindView(R.id.textview_share_songtitle) var songTitleView: TextView? = null
    @JvmField @BindView(R.id.textview_share_usermessage) var userMessageView: TextView? = null
    @JvmField @BindView(R.id.recyclerview_share) var shareRecyclerView: RecyclerView? = null

    /**
     * Injected by Dagger before super.onCreate returns, so getPromoHashtagFromFirestore can use it
     * from onCreate.
     */
    @Inject
    lateinit var realtimeDb: RealtimeDatabaseProvider
    private lateinit var accountRepository: AccountRepository
    private var recordingImage: Bitmap? = null
    private var fbId: String? = null
    private var profileImageUrl: String? = null
    /**
     * Picasso holds targets only weakly, so this field keeps the anonymous target alive until the
     * bitmap arrives.
     */
    private var profileTarget: CustomPicassoTarget? = null
    private var progressDialog : Dialog? = null
    private var recordingDuration = 0.0
    /**
     * Kept as a field because onStatusProcessFinish reads its recording after the asynchronous
     * fetch completes.
     */
    private var shareController: RecordController? = null
    private var recordsRepository: RecordsRepository? = null
    /**
     * Package of the app picked for a video share; set on tap, read when the download ends, and
     * reset to null after each attempt.
     */
    private var videoSharingPackage: String? = null
    /**
     * textProgress and progress point into the download dialog and are only valid after that
     * dialog is built.
     */
    private var textProgress: TextView? = null
    private var progress: CircleProgressBar? = null
    /**
     * Stays -1 when the intent has no songId, which never matches a promo id.
     */
    private var songId: Int = 0
    /**
     * Null until the config document loads, so isPromoSong returns false for taps made before
     * then.
     */
    private var promoSongId: Long? = null
    private var duetProfile: Profile? = null
    /**
     * Empty until the coroutine finishes, and an empty value means no hashtags are added to the
     * share text.
     */
    private var promoHashtags: String = ""

    private var configDoc: CollectionReference? = null

    companion object {
        /**
         * Request code for every chooser this screen starts; onActivityResult reacts only to this
         * code.
         */
        const val SHARE_REQUEST_CODE = 1
    }

    /**
     * Returns five items in a fixed order, which is also their position in the adapter. The
     * copy-link and "more" items have an empty package, so the click handler recognises them by
     * name rather than by package.
     */
    private fun makeShareItems(hasVideo:Boolean): List<ShareItem>  {
        val whatsItem = ShareItem("WhatsApp", "com.whatsapp",  R.drawable.whatsapp)
        val fbItem = ShareItem("Facebook", "com.facebook.katana",  R.drawable.fb)
        val messengerItem = ShareItem("Messenger", "com.facebook.orca",  R.drawable.messenger)
        val linkItem = ShareItem(getString(R.string.txt_copy_link), "", R.drawable.copylink)
        val moreItem = ShareItem(getString(R.string.txt_more), "", R.drawable.more)

        return listOf(whatsItem, fbItem, messengerItem,  linkItem
                , moreItem   )
    }
    /**
     * Picks one image source by precedence: recording bitmap first, then the profile id, then the
     * image URL, else nothing. Every branch that does not show the profile view resets it the same
     * way and hides it.
     */
    private fun updateProfilePicture(){
        // Shows the recording image, the Facebook picture or the profile image
        if(fbProfileView != null){
            if (recordingImage != null) {
                fbProfileView!!.setProfileIdWorkaround("1")
                fbProfileView!!.visibility = View.GONE

                customProfileView!!.setImageBitmap(recordingImage)

            } else if ((fbId != null) && (fbId != "")){

                fbProfileView!!.setProfileId(fbId!!)
                fbProfileView!!.visibility = View.VISIBLE

                val drawable = getDrawable(R.drawable.all_audio_bg)
                customProfileView!!.background = drawable

            }else if(profileImageUrl!=null && profileImageUrl!=""){
                fbProfileView!!.setProfileIdWorkaround("1")
                fbProfileView!!.visibility = View.GONE

                val target = object : CustomPicassoTarget() {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        customProfileView!!.setImageBitmap(bitmap)
                    }
                }
                profileTarget = target
                Picasso.get()
                    .load(profileImageUrl)
                    .priority(Picasso.Priority.HIGH)
                    .into(target)

            } else {
                fbProfileView!!.setProfileIdWorkaround("1")
                fbProfileView!!.visibility = View.GONE
            }
        }
    }
    /**
     * Done and back both finish with RESULT_OK and an empty intent, so the caller cannot tell
     * which one was used.
     */
    @OnClick(R.id.buttonbar_button_right)
    fun clickDone() {
        val resultIntent = Intent()
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Shows the toast for any resultCode on SHARE_REQUEST_CODE, including when the chooser was
     * dismissed without sharing.
     */
    public override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            SHARE_REQUEST_CODE -> {
                Toast.makeText(this
                    , getString(R.string.txt_just_shared), Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onBackPressed() {
        val resultIntent = Intent()
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Views must be bound before any of them is touched. Both remote fetches start before the
     * extras are read, so they run while the screen is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        ButterKnife.bind(this)

        configDoc = FirebaseFirestore.getInstance().collection("config")
        configDoc?.let { getPromoSongFromFirestore(it) }
        val preferences = AppPreferences(this)
        // The same country value keys the hashtag lookup here and is passed again to
        // RecordController on each tap.
        val country: String = preferences.getValue("country")
        getPromoHashtagFromFirestore(country)
        recordsRepository = RecordsRepository.Instance
        accountRepository = AccountRepository.getInstance(preferences)

        val extras = intent
        // userName, songName and artistName are required extras; the !! throws if any is missing.
        val userName: String = extras.getStringExtra("userName")!!
        val songName: String = extras.getStringExtra("songName")!!
        val artistName: String = extras.getStringExtra("artistName")!!
        songId = extras.getIntExtra("songId", -1)
        // A missing recordId leaves -1, which then goes into both the analytics event and the
        // record URL.
        val recordingId = extras.getIntExtra("recordId", -1)

        if (extras.hasExtra("fbId")) fbId = extras.getStringExtra("fbId")
        if (extras.hasExtra("profileImgUrl")) profileImageUrl = extras.getStringExtra("profileImgUrl")

        val hasVideo = extras.getBooleanExtra("hasVideo", false)


        recordingImage = extras.getParcelableExtra("recordingImage")
        recordingDuration = extras.getDoubleExtra("recordingTime", 0.0)

        if (extras.hasExtra("duetProfile")) duetProfile = extras.getSerializableExtra("duetProfile") as Profile?

        Utils.setAppFont(songTitleView)
        songTitleView!!.text = songName
        userMessageView!!.text = getString(R.string.share_created_by, userName)


        // Must run after the extras are read, since it depends on recordingImage, fbId and
        // profileImageUrl.
        updateProfilePicture()

        // List of share targets
        val shareAdapter = AdapterShare(this, makeShareItems(hasVideo))

        shareRecyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ShareActivity, RecyclerView.HORIZONTAL, false)
            adapter = shareAdapter
            itemAnimator = DefaultItemAnimator()
            isNestedScrollingEnabled = false
        }

        //Share item click event listener
        ItemClickSupport.addTo(shareRecyclerView)
                .setOnItemClickListener {
                    // position indexes the same list given to AdapterShare, so it maps straight to
                    // a ShareItem.
                    _, position, _ ->

                    if(!Utils.hasInternet()){
                        //No Internet connection
                        return@setOnItemClickListener
                    }

                    val shareItem = shareAdapter.items[position] as ShareItem
                    var duetArtistName : String? = null

                    // A duet artist name is reported only when the duet partner is flagged as an
                    // artist; otherwise null is sent.
                    if(duetProfile != null && duetProfile!!.isArtist){
                        duetArtistName = duetProfile!!.name
                    }
                    val recordedItemName = transformItemName(shareItem.name)
                    // Track shared recording
                    val fba = KsEvents.getInstance()
                    // The event is sent before the premium check, so VIP taps by non-premium users
                    // are tracked too, even though they are sent to payment.
                    fba.sendShareRecording(  recordedItemName, recordingId.toLong()
                        ,recordingDuration , "PostProduction", userName, duetArtistName, shareItem.isVip)

                    if (shareItem.isVip && !accountRepository.isPremium) {
                        //Go to Premium feature screen
                        goToPaymentScreen(recordedItemName)
                    }else{
                        // Start the share action
                        val preferences = AppPreferences(this@ShareActivity)
                        // The stored user's token and the country go to RecordController for the
                        // fetch.
                        val user = preferences.getUser(getString(R.string.value_key_user))
                        val token = user.token
                        val country:String? = preferences.getValue("country")

                        // Branches are checked in order: video targets first, then download, and
                        // everything else shares text.
                        when {
                            isVideoSharing(shareItem) -> {
                                when {
                                    // The target app must be installed before the recording fetch
                                    // starts; onStatusProcessFinish then continues the flow.
                                    this@ShareActivity.hasPackage(shareItem.packageName)->{
                                        // Get the recording video
                                        videoSharingPackage = shareItem.packageName
                                        // The URL is the record base URL, then "/", the recording
                                        // id, "/" and the completion method; for id 42 this gives
                                        // base/42/complete-method.
                                        val recordShareUrl = (Manager.getUrl(getString(R.string.method_record))
                                                +"/"+recordingId+"/"+getString(R.string.method_complete))
                                        shareController = RecordController(
                                                recordShareUrl,
                                                this@ShareActivity,
                                                token, country)
                                        shareController?.setListenerProcess(this@ShareActivity)
                                        shareController?.getRecording()
                                    }
                                    else-> Toast.makeText(this@ShareActivity
                                        , getString(R.string.preview_share_error)+" "+shareItem.name+getString(R.string.preview_share_error2)
                                        , Toast.LENGTH_LONG).show()
                                }
                            }

                            // Download uses its own controller and anonymous listener, so it never
                            // touches videoSharingPackage or the activity's own callback.
                            shareItem.name == getString(R.string.txt_download) -> {
                                // Get the recording to download
                                val recordShareUrl = (Manager.getUrl(getString(R.string.method_record))
                                        +"/"+recordingId+"/"+getString(R.string.method_complete))
                                val controller: RecordController = RecordController(
                                        recordShareUrl,
                                        this@ShareActivity,
                                        token, country)
                                controller.setListenerProcess(object: ProcessListener  {
                                     override fun onStatusProcessFinish(status: Boolean, process: Int, error: Int) : Boolean{

                                         // Reacts only to a successful RECORD callback; status
                                         // false means the recording is not ready and the user is
                                         // asked to retry.
                                         if ((process == ProcessEnum.RECORD.value) && (error == 0)) {
                                             if (status) {
                                                 val recording: Recording? = controller.recording
                                                 Utils.downloadRecording(this@ShareActivity, recording)
                                             } else {
                                                 Toast.makeText(this@ShareActivity
                                                     , R.string.txt_preparing_tryagain, Toast.LENGTH_LONG).show()
                                             }
                                         }
                                         return false
                                     }
                                })

                                controller.getRecording()
                            }
                            else -> {
                                // The repository's upload link is wrapped in the share sentence
                                // before it is copied or sent.
                                var url = recordsRepository!!.uploadLink
                                url = buildShareText(userName, songName, artistName, url)
                                val subject = "Kanto"
                                if (shareItem.name == getString(R.string.txt_copy_link)) {
                                    //Copy the link
                                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    val clip = ClipData.newPlainText(subject, url)
                                    clipboard.setPrimaryClip(clip)
                                    Toast.makeText(this@ShareActivity
                                            , getString(R.string.share_link_copied), Toast.LENGTH_LONG).show()
                                }else{
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.type = "text/plain"
                                    var shouldCheckPkg = true
                                    // "More" leaves the intent without a package, so the chooser
                                    // lists every app. Any other item is pinned to its package and
                                    // must be installed.
                                    if(shareItem.name != getString(R.string.txt_more)){
                                        shareIntent.setPackage(shareItem.packageName)
                                    }else{
                                        shouldCheckPkg = false
                                    }

                                    shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                                    when {
                                        shouldCheckPkg && !this@ShareActivity.hasPackage(shareItem.packageName) -> Toast.makeText(this@ShareActivity
                                           , getString(R.string.preview_share_error)+" "+shareItem.name+getString(R.string.preview_share_error2), Toast.LENGTH_LONG).show()
                                        else -> {
                                            // Sharing goes through a chooser started for result,
                                            // so onActivityResult shows the shared toast
                                            // afterwards.
                                            startActivityForResult(Intent.createChooser(shareIntent
                                                , getString(R.string.share_intent_text)), SHARE_REQUEST_CODE)
                                        }
                                    }
                                }
                            }

                        }
                    }

                }

    }
    /**
     * The percentage uses integer arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as
     * "25%" and set on the ring.
     */
    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Long, total: Long) {
        val percentage :Int = (progress * 100 / (total)).toInt()
        textProgress!!.text = "$percentage%"
        this.progress!!.progress = percentage
    }

    /**
     * Redraws every share item each time the screen returns to the foreground, for example after
     * the payment screen.
     */
    override fun onResume() {
        shareRecyclerView!!.adapter?.notifyDataSetChanged()
        super.onResume()
    }

    /**
     * Video targets are recognised by display name only, not by package.
     */
    private fun isVideoSharing(item: ShareItem): Boolean {
        return (item.name == "Instagram" || item.name == "Youtube" || item.name == getString(R.string.txt_facebook_video))
    }

    /**
     * Clearing after super also drops the saved view state, so a recreated activity restores
     * nothing and onCreate rebuilds everything from the intent.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        // Call superclass to save any view hierarchy
        super.onSaveInstanceState(bundle)
        // Clear the data from bundle
        bundle.clear()
    }

    /**
     * Maps display names to the fixed labels used in analytics and as the payment referral; other
     * names pass through unchanged.
     */
    internal fun transformItemName(itemName: String) :String{
        // Transform some of the recorded item names
        return when {
            (itemName ==  getString(R.string.txt_facebook_video)) -> "Video FB"
            (itemName ==  getString(R.string.txt_download)) -> "Download"
            else -> itemName
        }
    }

    /**
     * Handles two stages of the video share. RECORD starts the download and shows the progress
     * dialog. DOWNLOADMP3 dismisses the dialog and hands the file to the chosen app. It returns
     * false only when the activity is finishing or destroyed.
     */
    override fun onStatusProcessFinish(status: Boolean, process: Int, error: Int): Boolean {
        // Nothing to do once the activity is finishing or destroyed
        if(isFinishing || isDestroyed) return false

        if (process == ProcessEnum.RECORD.value) {
            // A RECORD callback with an error or without a pending video package falls through to
            // the final return without doing anything.
            if (error == 0 && videoSharingPackage != null) {

                if (status) {
                    val directory = this.cacheDir
                    // Registered as both process and progress listener, so completion comes back
                    // here and byte counts go to onProgress.
                    val mController = DownloadController(this)
                    mController.setListenerProcess(this)
                    mController.setListenerProgress(this)
                    val recording = this.shareController!!.recording
                    val downloadLink = recording.videoUrl
                    // The DOWNLOADMP3 process id routes the completion to the second branch. The
                    // file name must match the one read there from cacheDir.
                    mController.download(downloadLink, directory.absolutePath, "downloadRecording.mp4", ProcessEnum.DOWNLOADMP3.value)
                    // custom dialog progress
                    val processDialog = Dialog(this)
                    // A window feature must be requested before setContentView, or Android throws.
                    processDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

                    processDialog.setContentView(R.layout.dialog_progress)
                    processDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Not cancelable, so the dialog stays until the DOWNLOADMP3 callback dismisses
                    // it.
                    processDialog.setCancelable(false)

                    val mPoint = Point()
                    // The dialog window is sized to the full real display size, in pixels.
                    this.windowManager.defaultDisplay.getRealSize(mPoint)
                    processDialog.window?.setLayout(mPoint.x, mPoint.y)
                    //Showing the Text to wait for video download
                    val textWait = processDialog.findViewById<TextView>(R.id.textWait)
                    Utils.setAppFont(textWait)

                    //Draw the progress Ring
                    this.textProgress = processDialog.findViewById(R.id.textProgress)
                    Utils.setAppFontBold(this.textProgress)

                    val circleProgress = processDialog.findViewById<CircleProgressBar>(R.id.circleProgress)
                    circleProgress.color = circleProgress.resources.getColor(R.color.colorAccent)
                    circleProgress.min = 0
                    circleProgress.max = 100

                    this.progress = circleProgress

                    processDialog.show()
                    // Kept so the DOWNLOADMP3 branch can dismiss it.
                    this.progressDialog = processDialog
                } else {
                    Toast.makeText(this, getString(R.string.txt_preparing_tryagain), Toast.LENGTH_SHORT).show()
                }

                return true
            }
        } else if (process == ProcessEnum.DOWNLOADMP3.value) {
            // Dismissed before checking the result, so the dialog closes on both success and
            // failure.
            progressDialog!!.dismiss()
            if (!status || error != 0) {
                Toast.makeText(this, getString(R.string.txt_preparing_tryagain), Toast.LENGTH_SHORT).show()
                // Clearing the package on failure lets the next tap start a fresh video share.
                videoSharingPackage = null
                return true
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "video/*"
            // The authority string must match the FileProvider declared in the manifest, or
            // getUriForFile throws.
            val uri = FileProvider.getUriForFile(this, "com.cylatro.helper.provider"
                    , File(this.cacheDir, "downloadRecording.mp4"))
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // Assigning flags replaces any earlier flags; write permission is then added alongside
            // read.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            shareIntent.setPackage(videoSharingPackage)

            // The app is checked again before the chooser opens; if it is gone, the download is
            // silently not shared.
            if(this.hasPackage(videoSharingPackage)) {
                startActivityForResult(Intent.createChooser(shareIntent, "Share to"), SHARE_REQUEST_CODE)
            }
            // Reset whether or not the chooser was opened.
            videoSharingPackage = null
        }

        return true
    }

    /**
     * Builds the share text. With user U, song S and artist A the result is "U text1 S text2 A
     * text3 " + hashtags and a space when present + url. A promo song uses its own string template
     * instead.
     */
    internal fun buildShareText(userName:String, songName:String, artistName:String, shareUrl: String):String{
        var shareText:String = ""

        // This depends on the promo id fetch having finished; before that, the regular sentence is
        // built.
        if (isPromoSong(songId)) {
            shareText = getString(R.string.promo_share_recording, userName, shareUrl);
        } else {
            val textShareReco = "$userName ${getString(R.string.txt_share_text1)} "
            val songText = "$textShareReco${songName} ${getString(R.string.txt_share_text2)} "
            val artistText = "$songText${artistName} ${getString(R.string.txt_share_text3)} "

            shareText = artistText
            if(shouldAppendHashtag()){
                shareText = shareText+promoHashtags+" "
            }

            shareText += shareUrl
        }
        return shareText
    }

    private fun getPromoHashtagFromFirestore(country:String) {
        // Runs the lookup on the IO dispatcher and writes the result into the field that
        // buildShareText reads on the main thread. Being tied to lifecycleScope, it is cancelled
        // when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            promoHashtags = realtimeDb.getHashtags(country)
        }
    }

    private fun shouldAppendHashtag(): Boolean {
        return promoHashtags.isNotEmpty()
    }

    /**
     * Reads promoSongId from the "default" document of the config collection. The listener is
     * scoped to this activity, so the Tasks API removes it when the activity stops.
     */
    private fun getPromoSongFromFirestore(docRef: CollectionReference) {
        docRef.document("default")
                .get()
                .addOnSuccessListener(this@ShareActivity, object:OnSuccessListener<DocumentSnapshot> {
                    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                        if(null != documentSnapshot){
                            // A document without the field leaves promoSongId null.
                            if (documentSnapshot.contains("promoSongId"))
                                promoSongId = documentSnapshot.getLong("promoSongId")
                            }
                    }
                });
    }

    /**
     * A null promoSongId never equals a Long, so no song counts as a promo before the fetch
     * succeeds.
     */
    private fun isPromoSong(songId: Int): Boolean {
        return this@ShareActivity.promoSongId == songId.toLong()
    }

    /**
     * The referral is the analytics name from transformItemName, so the payment screen can tell
     * which share target sent the user there.
     */
    internal fun goToPaymentScreen (referral: String){
        // Moves to the PaymentConnectionActivity screen
        val paymentActivity = Intent(this@ShareActivity, PaymentConnectionActivity::class.java)
        paymentActivity.putExtra("where", "ShareRecording")
        paymentActivity.putExtra("referral", referral)
        startActivity(paymentActivity)
    }
}
