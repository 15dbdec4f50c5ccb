/*
 * A base activity that routes a sing request to the duet sing-mode screen, the solo lyrics player,
 * the duet tutorial or the payment screen, and after a performance asks the user to rate the song.
 * goToSingMode keeps the song and search type of a blocked VIP request in lastSong and
 * lastSearchType, and onActivityResult replays that request when a RESULT_OK comes back. Screens
 * that take a song are started with request code 3 and the payment screen with 4. Result code 2
 * plus the request code chooses between the rating dialog and the payment screen. The promo song
 * id from the Firestore config document exempts one song from payment. The rating flow chains a
 * rate dialog, a reason dialog and a thank-you dialog that closes itself.
 */
package com.cylatro.presentation.activity.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.FirebaseFirestore
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.helper.FBEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.Utils
import com.cylatro.presentation.activity.PaymentConnectionActivity
import com.cylatro.presentation.activity.SingModeActivity
import com.cylatro.presentation.activity.TutorialActivity
import com.cylatro.presentation.player.NewPlayerActivity
import com.cylatro.realtime.FirebaseDatabaseProvider
import com.cylatro.realtime.RealtimeDatabaseProvider
import com.cylatro.repository.AccountRepository
import com.cylatro.repository.RecordsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val PAYMENT_ACTIVITY = 4

open class PlayerResponseActivity : BaseActivity() {

    /**
     * Stays 0 until the Firestore config read fills it, and goToSingMode retries the read while it
     * is still 0.
     */
    var promoSongId: Long = 0
    private var lastSearchType: String? = ""
    /**
     * Holds the VIP song blocked by the payment screen, so onActivityResult can restart it after a
     * RESULT_OK.
     */
    internal var lastSong: ISendableSong? = null
    /**
     * Set by goToSingMode and read by startSingMode, so startSingMode only works after
     * goToSingMode has run.
     */
    private lateinit var where: String
    lateinit var accountRepository: AccountRepository
    lateinit var recordsRepository: RecordsRepository
    lateinit var realtimeDatabase: RealtimeDatabaseProvider

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // The repositories and the realtime provider are built here, so onActivityResult, which
        // reads realtimeDatabase, relies on onCreate having run.
        accountRepository = AccountRepository.getInstance(AppPreferences(this))
        recordsRepository = RecordsRepository.Instance
        realtimeDatabase = FirebaseDatabaseProvider()
        getPromoSongFromFirestore()
    }

    private fun getPromoSongFromFirestore() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("config").document("default")
        // The listener is bound to this activity, so it is dropped when the activity stops. On
        // failure or a missing field, promoSongId keeps its value.
        docRef.get().addOnCompleteListener(this, OnCompleteListener {
            if (it.isSuccessful) {
                val document = it.result
                if (document?.contains("promoSongId") == true)
                    promoSongId = document["promoSongId"] as Long
            }
        })
    }

    @JvmOverloads
    fun goToSingMode(loadView: ProgressBar?, currentSong: ISendableSong, where: String, referral: String = "-1", requestedSingModeValue: SingModeEnum? = null, searchType: String? = null) {
        if (promoSongId == 0L) getPromoSongFromFirestore()
        this.where = where
        loadView?.visibility = View.VISIBLE
        // Songs with duet lyrics skip the VIP check. SINGLE opens the solo player, and any other
        // mode, or null, opens sing mode.
        if (currentSong.duet_lrc.isNotEmpty()) {
            loadView?.visibility = View.GONE
            when (requestedSingModeValue) {
                SingModeEnum.SINGLE -> startLrcPlayer(currentSong, where, searchType)
                else -> startSingMode(currentSong, referral, searchType)
            }
        } else {
            loadView?.visibility = View.GONE
            val appPreferences = AppPreferences(this)
            val user = appPreferences.getUser("user")
            FBEvents.sendSingApp(currentSong.name)

            // VIP songs require premium; other users go through the payment screen first
            when {
                user.premium || !currentSong.is_vip ->
                    startLrcPlayer(currentSong, where, searchType)

                else -> {
                    MPEvents.getInstance().sendTrySing(currentSong.id.toInt(), currentSong.name, SingModeEnum.SINGLE)
                    // Saved before leaving, so that a RESULT_OK from the payment screen replays
                    // this request with the same search type.
                    lastSong = currentSong
                    lastSearchType = searchType
                    val intent = Intent(this, PaymentConnectionActivity::class.java)
                    intent.putExtra("where", where)
                    intent.putExtra("is_vip", currentSong.is_vip)
                    startActivityForResult(intent, 4)
                }
            }
        }
    }

    @JvmOverloads
    fun goToJoin(where: String, recording: Recording, duetProfile: Profile, song: ISendableSong) {
        goToTutorial(recording, duetProfile, song, where, SingModeEnum.JOIN)
    }

    private fun goToTutorial(duetRecording: Recording, duetProfile: Profile, song: ISendableSong, where: String, singModeValue: SingModeEnum) {
        val intent = Intent(this, TutorialActivity::class.java)
        intent.putExtra("singModeValue", singModeValue)
        intent.putExtra("duetRecording", duetRecording)
        intent.putExtra("duetProfile", duetProfile)
        // Selects the duet part the recording does not sing: partSong 1 gives 2, and partSong 2
        // gives 1.
        intent.putExtra("partSelected", (duetRecording.partSong.toInt() % 2) + 1)
        val bun = setLrcSong(song)
        intent.putExtras(bun)
        intent.putExtra("where", where)

        startActivityForResult(intent, 3)
    }

    fun startLrcPlayer(currentSong: ISendableSong, where: String, searchType: String? = null) {
        val intent = Intent(this, NewPlayerActivity::class.java)
        val bun = Bundle()
        bun.putSerializable(getString(R.string.flag_entity), currentSong)
        intent.putExtras(bun)
        intent.putExtra("where", where)
        intent.putExtra("singModeValue", SingModeEnum.SINGLE)
        intent.putExtra("SearchType", searchType)
        startActivityForResult(intent, 3)
    }

    private fun startSingMode(song: ISendableSong, referral: String, searchType: String? = null) {
        val intent = Intent(this, SingModeActivity::class.java)
        val extras = setLrcSong(song)
        intent.putExtras(extras)
        // "-1" is the default referral of goToSingMode and means none.
        if (referral != "-1") intent.putExtra("referral", referral)
        intent.putExtra("where", where)
        intent.putExtra("SearchType", searchType)
        startActivityForResult(intent, 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches below read extras, so any result without data is ignored, a RESULT_OK from
        // payment included.
        if (data == null) return

        lifecycleScope.launch(Dispatchers.Main) {
            // The flag is read off the main thread, and the decision below waits for it before
            // looking at the result code.
            val isPayViewEnabled = withContext(Dispatchers.IO) {
                realtimeDatabase.isPayViewEnabled()
            }
            val songName = data.getStringExtra("songName")
            val artistName = data.getStringExtra("artistName")
            when {
                // Result code 2 comes back from the screens started here. Under request code 4 it
                // means the payment screen is returning, so the rating dialog is shown without
                // another payment check.
                resultCode == 2 ->
                    when {
                        requestCode == 4 -> showRateSongDialog(songName!!, artistName!!)
                        else -> {
                            val appPreferences = AppPreferences(this@PlayerResponseActivity)
                            val user = appPreferences.getUser("user")
                            when {
                                // Payment is skipped when the pay view is off, the user is
                                // premium, or the returned songId matches the promo id. A missing
                                // songId reads as -1. Both branches need songName and artistName
                                // in the result.
                                !isPayViewEnabled || user.premium || isPromoSong(data.getLongExtra("songId", -1L)) -> {
                                    showRateSongDialog(songName!!, artistName!!)
                                }
                                else -> {
                                    val intent = Intent(this@PlayerResponseActivity, PaymentConnectionActivity::class.java)
                                    intent.putExtra("songName", songName)
                                    intent.putExtra("artistName", artistName)
                                    // Started with request code 4, so its own result code 2 lands
                                    // in the branch above and shows the rating dialog.
                                    startActivityForResult(intent, 4)
                                }
                            }
                        }
                    }

                // RESULT_OK is accepted for any request code. With a saved lastSong it reruns
                // goToSingMode with no progress bar and with where fixed to MusicBook.
                resultCode == Activity.RESULT_OK && lastSong != null ->
                    goToSingMode(null, lastSong!!, "MusicBook", searchType = lastSearchType)
            }
        }

    }

    internal fun isPromoSong(songId: Long): Boolean {
        return songId == promoSongId
    }

    private fun setLrcSong(song: ISendableSong): Bundle {
        val bun = Bundle()
        bun.putSerializable(getString(R.string.flag_entity), song)
        return bun
    }

    /**
     * requestFeature has to come before setContentView, because Android rejects window features
     * once content is set.
     */
    internal fun makeResultDialog(message: String): Dialog {
        val rateDialog = Dialog(this)
        rateDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        rateDialog.setContentView(R.layout.dialog_result)
        rateDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rateDialog.setCancelable(false)
        rateDialog.setCanceledOnTouchOutside(true)
        val textview_resultdialog = rateDialog.findViewById(R.id.textview_resultdialog) as TextView
        textview_resultdialog.text = message
        Utils.setAppFontBold(textview_resultdialog)

        return rateDialog
    }

    internal fun showRateSongDialog(songName: String, artistName: String) {
        val rateDialog = Dialog(this)
        rateDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        rateDialog.setContentView(R.layout.dialog_rate_song)
        rateDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rateDialog.setCancelable(false)
        rateDialog.setCanceledOnTouchOutside(true)

        val textview_ratedialog_song_name = rateDialog.findViewById(R.id.textview_ratedialog_song_name) as TextView
        val textview_ratedialog_artist_name = rateDialog.findViewById(R.id.textview_ratedialog_artist_name) as TextView
        val textview_ratedialog_instruction = rateDialog.findViewById(R.id.textview_ratedialog_instruction) as TextView
        val imagebutton_ratedialog_like = rateDialog.findViewById(R.id.imagebutton_ratedialog_like) as ImageButton
        val imagebutton_ratedialog_dislike = rateDialog.findViewById(R.id.imagebutton_ratedialog_dislike) as ImageButton

        Utils.setAppFontBold(textview_ratedialog_song_name)
        Utils.setAppFont(textview_ratedialog_artist_name)
        Utils.setAppFontBold(textview_ratedialog_instruction)
        textview_ratedialog_song_name.text = songName
        textview_ratedialog_artist_name.text = artistName

        rateDialog.show()
        // A like closes the rate dialog and logs Good feedback. It then shows a thank-you dialog
        // that closes on a tap or by itself after four seconds.
        imagebutton_ratedialog_like.setOnClickListener {
            rateDialog.dismiss()
            val resultDialog = makeResultDialog(getString(R.string.resultdialog_thanks))
            resultDialog.show()
            startDialogTimer(resultDialog)

            MPEvents.getInstance()
                    .sendUserFeedback("Good")

            val relativelayout_resultdialog_root = resultDialog.findViewById<View>(R.id.relativelayout_resultdialog_root)
            relativelayout_resultdialog_root.setOnClickListener { resultDialog.dismiss() }
        }
        // A dislike replaces the rate dialog with the reason dialog, which has its own submit and
        // back handlers.
        imagebutton_ratedialog_dislike.setOnClickListener {
            rateDialog.dismiss()

            val reasonDialog = makeReasonDialog()
            reasonDialog.show()
            val button_reasondialog = reasonDialog.findViewById<Button>(R.id.button_reasondialog)
            val linearlayout_reasondialog = reasonDialog.findViewById<LinearLayout>(R.id.linearlayout_reasondialog)

            button_reasondialog.setOnClickListener {
                // The six labels are paired by index with the checkbox states gathered below, so
                // the order of the checkboxes in the layout must match this order.
                val optionsList = ArrayList<String>(0)
                optionsList.add(getString(R.string.reasondialog_mp_option_1))
                optionsList.add(getString(R.string.reasondialog_mp_option_2))
                optionsList.add(getString(R.string.reasondialog_mp_option_3))
                optionsList.add(getString(R.string.reasondialog_mp_option_4))
                optionsList.add(getString(R.string.reasondialog_mp_option_5))
                optionsList.add(getString(R.string.reasondialog_mp_option_6))

                val resultList = ArrayList<Boolean>()
                var flag = false

                val cbStartIndex = 0
                val countCb = linearlayout_reasondialog.childCount
                // Every child of the layout is cast to CheckBox, so the layout must hold only
                // checkboxes. flag records whether any of them is checked.
                for (index in cbStartIndex until countCb) {
                    val cbLatest = linearlayout_reasondialog.getChildAt(index) as CheckBox
                    resultList.add(cbLatest.isChecked)
                    if (cbLatest.isChecked) flag = true
                }

                // Feedback is sent only when at least one reason is checked. Otherwise the reason
                // dialog stays open and a toast asks for a choice.
                if (flag) {
                    MPEvents.getInstance()
                            .sendUserFeedback("Bad", optionsList, resultList)

                    reasonDialog.dismiss()

                    val resultDialog = makeResultDialog(getString(R.string.resultdialog_thank_you))
                    resultDialog.show()
                    startDialogTimer(resultDialog)

                    val relativelayout_resultdialog_root = resultDialog.findViewById<View>(R.id.relativelayout_resultdialog_root)
                    relativelayout_resultdialog_root.setOnClickListener { resultDialog.dismiss() }
                } else Toast.makeText(this, getString(R.string.reasondialog_please_select), Toast.LENGTH_SHORT).show()
            }

            val imageview_reasondialog_back = reasonDialog.findViewById<ImageView>(R.id.imageview_reasondialog_back)
            imageview_reasondialog_back.setOnClickListener {
                reasonDialog.dismiss()
            }
        }
    }

    internal fun startDialogTimer(dialog: Dialog) {
        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // dismiss runs on the UI thread.
        val handler = Handler()
        handler.postDelayed(
                {
                    // isShowing is checked so that a dialog already closed by a tap is left alone
                    // when the 4000 ms delay ends.
                    if (dialog.isShowing) dialog.dismiss()
                },
                (1000 * 4).toLong())
    }

    internal fun makeReasonDialog(): Dialog {
        val rateDialog = Dialog(this)
        rateDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        rateDialog.setContentView(R.layout.dialog_reason)
        rateDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rateDialog.setCancelable(false)
        rateDialog.setCanceledOnTouchOutside(true)

        val textview_reasondialog_question = rateDialog.findViewById(R.id.textview_reasondialog_question) as TextView
        Utils.setAppFontBold(textview_reasondialog_question)
        return rateDialog
    }

}
