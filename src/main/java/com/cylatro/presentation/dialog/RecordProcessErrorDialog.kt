/*
 * Shows a fixed-size, non-cancelable error dialog whose main button sends the user to WhatsApp
 * support. In onCreate it starts a background lookup of the support number for the stored user's
 * country and keeps that Job. The WhatsApp button's click handler joins the Job before reading
 * contactNumber, so a click made before the lookup finishes still gets the result. onResume then
 * sets the window size once the dialog window exists.
 */
package com.cylatro.presentation.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.helper.dpToPx
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Utils
import com.cylatro.realtime.FirebaseDatabaseProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordProcessErrorDialog(
) : DialogFragment() {

  private val realtimeDb = FirebaseDatabaseProvider()
  private var contactNumber: String? = null
  /**
   * Kept so the click handler can wait for the lookup rather than read contactNumber too early.
   */
  private var contactLookup: Job? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val prefs = AppPreferences(context)
    val user = prefs.getUser("user")
    val userCountry = user.country!!.lowercase()
    // Fetch the support WhatsApp number for the user's country in the background
    contactLookup = lifecycleScope.launch {
      // withContext moves only the lookup onto the IO pool, and the assignment runs back on
      // lifecycleScope's dispatcher.
      contactNumber = withContext(Dispatchers.IO) { realtimeDb.getWhatsappNumber(userCountry) }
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
    // Together with setCanceledOnTouchOutside(false), back presses and outside taps leave the
    // dialog open, so only the two buttons close it.
    isCancelable = false
    return LayoutInflater.from(context).inflate(R.layout.dialog_record_process_error, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupButtonActions()
    setupFonts()
  }

  private fun setupButtonActions() {
    view!!.findViewById<Button>(R.id.whatsappButton).setOnClickListener {
      // Disabling the button first stops repeated taps from starting several coroutines that would
      // each open WhatsApp.
      it.isEnabled = false
      MPEvents.getInstance().sendWhatsappHelp("Profile", "LoadingRecordError")
      lifecycleScope.launch {
        // Returns at once if the lookup has already completed, otherwise suspends until
        // contactNumber has been assigned.
        contactLookup?.join()
        Utils.openWhatsappWith(contactNumber)
        dismiss()
      }
    }
    view!!.findViewById<ImageView>(R.id.dialogDismiss).setOnClickListener {
      dismiss()
    }
  }

  private fun setupFonts() {
    Utils.setAppFontBold(view!!.findViewById<TextView>(R.id.dialogTitle))
    Utils.setAppFont(view!!.findViewById<TextView>(R.id.dialogPrompt))
    Utils.setAppFontBold(view!!.findViewById<Button>(R.id.whatsappButton))
  }

  override fun onResume() {
    super.onResume()
    dialog?.window?.let {
      val params = WindowManager.LayoutParams().apply {
        // copyFrom keeps the window's existing attributes so that only width and height change.
        copyFrom(it.attributes)
        width = 290.dpToPx(requireContext())
        height = 245.dpToPx(requireContext())
      }
      it.attributes = params
    }
  }
}
