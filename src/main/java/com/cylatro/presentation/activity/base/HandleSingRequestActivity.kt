/*
 * Starts the screens for singing a song. goToSingMode picks the duet sing-mode screen, the solo
 * lyrics player or the payment screen, and goToJoin sends a duet join through the tutorial screen.
 * Every screen that takes the song gets it as a Serializable extra under the flag_entity string
 * key. The player, tutorial and sing-mode screens are started with request code 3. goToSingMode
 * stores its where argument in a field that startSingMode reads, so startSingMode must only run
 * after that assignment.
 */
package com.cylatro.presentation.activity.base

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ProgressBar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.User
import com.cylatro.helper.FBEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.SingModeEnum
import com.cylatro.presentation.activity.PaymentConnectionActivity
import com.cylatro.presentation.activity.SingModeActivity
import com.cylatro.presentation.activity.TutorialActivity
import com.cylatro.presentation.player.NewPlayerActivity
import dagger.android.support.DaggerAppCompatActivity

@SuppressLint("Registered")
open class HandleSingRequestActivity : DaggerAppCompatActivity() {
    /**
     * Stays 0 until the Firestore read succeeds on a config document that has a promoSongId field,
     * and goToSingMode treats 0 as not yet loaded.
     */
    private var promoSongId: Long = 0
    private lateinit var where: String

    private fun getPromoSongFromFirestore() {
        val database =
            FirebaseFirestore.getInstance().collection("config").document("default")

        // The listener is bound to this activity, so the Tasks API drops it when the activity
        // stops. A failed read or a missing field leaves promoSongId unchanged.
        database.get().addOnCompleteListener(this, OnCompleteListener<DocumentSnapshot?> { task ->
            if (task.isSuccessful) {

                val result = task.result
                result?.let { document ->
                    if(document.contains("promoSongId")) {
                        promoSongId = document["promoSongId"] as Long
                    }
                }
            }
        })
    }

    private fun goToTutorial(
        duetRecording: Recording,
        duetProfile: Profile,
        song: ISendableSong,
        where: String,
        singMode: SingModeEnum
    ) {

        val intent = Intent(this, TutorialActivity::class.java).apply {

            putExtra("singModeValue", singMode)
            putExtra("duetRecording", duetRecording)
            putExtra("duetProfile", duetProfile)
            // Picks the duet part the recording does not sing: partSong 1 gives 1 % 2 + 1 = 2, and
            // partSong 2 gives 0 + 1 = 1.
            putExtra("partSelected", (duetRecording.partSong.toInt() % 2) + 1)

            putExtras(setLrcSong(song))
            putExtra("where", where)

        }
        startActivityForResult(intent, 3)
    }

    private fun setLrcSong(song: ISendableSong): Bundle {
        return Bundle().apply {
            putSerializable(this@HandleSingRequestActivity.getString(R.string.flag_entity), song)

        }
    }

    private fun startSingMode(song: ISendableSong, referralId: String) {
        val intent = Intent(this, SingModeActivity::class.java).apply {

            putExtras(setLrcSong(song))

            // "-1" is the default referralId of goToSingMode and means no referral, so the extra
            // is left out.
            if (referralId != "-1") {
                putExtra("referral", referralId)
            }

            putExtra("where", where)
        }
        startActivityForResult(intent, 3)

    }

    @JvmOverloads
    fun goToJoin(where: String, recording: Recording, profile: Profile, song: ISendableSong) {
        goToTutorial(recording, profile, song, where, singMode = SingModeEnum.JOIN)
    }

    @JvmOverloads
    fun goToSingMode(
        loadView: ProgressBar?,
        currentSong: ISendableSong,
        where: String,
        referralId: String = "-1",
        requestedSingMode: SingModeEnum? = null
    ) {

        if (promoSongId == 0L) {
            getPromoSongFromFirestore()
        }

        // Must be set before startSingMode runs, because that method reads this field and not a
        // parameter.
        this.where = where
        loadView?.visibility = View.VISIBLE
        val duetLrc = currentSong.duet_lrc
        // A song with duet lyrics opens the sing-mode screen unless SINGLE was asked for. Only
        // songs without duet lyrics go through the VIP check.
        if (duetLrc.isNotEmpty()) {
            loadView?.visibility = View.GONE
            if (requestedSingMode == SingModeEnum.SINGLE) {
                startLrcPlayer(currentSong, where)
            } else {
                startSingMode(currentSong, referralId)
            }
        } else {
            loadView?.visibility = View.GONE
            val user: User = AppPreferences(this).getUser("user")
            FBEvents.sendSingApp(currentSong.getName())
            // A VIP song for a non-premium user logs the attempt and opens the payment screen
            // without a request code, so no result comes back here. Every other case goes straight
            // to the player.
            if (!user.premium && currentSong.is_vip) {
                MPEvents.getInstance()
                    .sendTrySing(currentSong.id.toInt(), currentSong.getName(), SingModeEnum.SINGLE)
                val intent = Intent(this, PaymentConnectionActivity::class.java).apply {
                    putExtra("is_vip", currentSong.is_vip)
                }
                startActivity(intent)
            } else {
                startLrcPlayer(currentSong, where)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        getPromoSongFromFirestore()
    }


    fun startLrcPlayer(currentSong: ISendableSong, where: String) {

        val i =
            Intent(
                this,
                NewPlayerActivity::class.java
            )
        val b = Bundle()
        b.putSerializable(this.getString(R.string.flag_entity), currentSong)
        i.putExtras(b)
        i.putExtra("where", where)
        i.putExtra("singModeValue", SingModeEnum.SINGLE)
        startActivityForResult(i, 3)
    }
}
