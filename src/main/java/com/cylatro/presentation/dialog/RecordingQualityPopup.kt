/*
 * Shows a non-cancelable popup for a song, naming it and its artist, with a button that opens
 * WhatsApp support. The caller builds it through Arguments.buildFragment or newInstance, which put
 * the song data into the fragment's arguments Bundle, and onCreate reads them back with
 * fromBundle. onCreate also starts a background lookup of the support number for the stored user's
 * country. The click handler joins that Job before using the number. Closing the popup by either
 * button goes through onDismiss, which passes the event on to dismissListener.
 */
package com.cylatro.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.Utils
import com.cylatro.realtime.FirebaseDatabaseProvider
import com.cylatro.realtime.RealtimeDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecordingQualityPopup : DialogFragment() {

  /**
   * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var info: Arguments
  private lateinit var realtimeDb: RealtimeDatabaseProvider
  private var contactNumber: String? = null
  private var contactLookup: Job? = null
  /**
   * Set by the caller and called from onDismiss. As a plain field it is not carried in the
   * arguments Bundle.
   */
  var dismissListener: DialogInterface.OnDismissListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Requires arguments to have been set, as buildFragment does, or the !! throws.
    info = Arguments.fromBundle(arguments!!)
    realtimeDb = FirebaseDatabaseProvider()
    val allPlayerView = AppPreferences(context)
    val allPlayer = allPlayerView.getUser("user")
    val allCountry = allPlayer.country!!.lowercase()
    // Fetch the support WhatsApp number for the user's country in the background
    contactLookup = lifecycleScope.launch(Dispatchers.IO) {
      contactNumber = realtimeDb.getWhatsappNumber(allCountry)
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCanceledOnTouchOutside(false)
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Together with setCanceledOnTouchOutside(false), only the WhatsApp button and popupDismiss
    // close the popup.
    isCancelable = false
    return LayoutInflater.from(context).inflate(R.layout.dialog_report_problem, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupHeaderText()
    setupButtonActions()
    setupFonts()
  }

  private fun setupHeaderText() {
    view!!.findViewById<TextView>(R.id.songName).text = info.songName
    view!!.findViewById<TextView>(R.id.songArtist).text = info.songArtist
  }

  private fun setupButtonActions() {
    view!!.findViewById<Button>(R.id.whatsappButton).setOnClickListener {
      // Disabling the button first stops repeated taps from opening WhatsApp more than once.
      it.isEnabled = false
      lifecycleScope.launch {
        // Suspends until the lookup has finished, so contactNumber holds the fetched value when it
        // is passed on.
        contactLookup?.join()
        Utils.openWhatsappWith(contactNumber)
        dismiss()
      }
    }
    view!!.findViewById<TextView>(R.id.popupDismiss).setOnClickListener {
      dismiss()
    }
  }

  private fun setupFonts() {
    Utils.setAppFontBold(view!!.findViewById<TextView>(R.id.songName))
    Utils.setAppFontBold(view!!.findViewById<TextView>(R.id.dialogPrompt))
    Utils.setAppFontBold(view!!.findViewById<Button>(R.id.whatsappButton))
    Utils.setAppFontBold(view!!.findViewById<TextView>(R.id.popupDismiss))
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Called after super so the fragment's own dismissal handling has run before the listener is
    // notified.
    dismissListener?.onDismiss(dialog)
  }

  companion object {
    @JvmStatic
    fun newInstance(arguments: RecordingQualityPopup.Arguments): RecordingQualityPopup {
      return arguments.buildFragment()
    }
  }

  data class Arguments(
    val recordingType: SingModeEnum,
    val songName: String,
    val songArtist: String
  ) {
    /**
     * Uses the same key constants that fromBundle reads, so an Arguments object survives the round
     * trip through the fragment's arguments.
     */
    fun buildFragment(): RecordingQualityPopup {
      val bundle = Bundle()
      bundle.putString(SONG_NAME, songName)
      bundle.putString(SONG_ARTIST, songArtist)
      // The enum is stored as a Serializable and cast back to SingModeEnum in fromBundle.
      bundle.putSerializable(RECORD_ID, recordingType)
      val fragment = RecordingQualityPopup()
      fragment.arguments = bundle
      return fragment
    }

    companion object {

      const val SONG_NAME = "songName"
      const val SONG_ARTIST = "songArtist"
      const val RECORD_ID = "recordId"

      @JvmStatic
      fun fromBundle(bundle: Bundle): Arguments {
        // A missing name or artist key becomes "", so the header TextViews receive an empty string
        // rather than null.
        val songName = bundle.getString(SONG_NAME, "")
        val songArtist = bundle.getString(SONG_ARTIST, "")
        // If RECORD_ID is absent, getSerializable returns null and the cast to the non-null
        // SingModeEnum throws.
        val recordingType = bundle.getSerializable(RECORD_ID) as SingModeEnum
        return Arguments(recordingType, songName, songArtist)
      }
    }
  }
}
