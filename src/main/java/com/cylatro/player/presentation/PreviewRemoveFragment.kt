/*
 * Shows a confirmation dialog, built from the preview modal layout, with a remove button and a
 * cancel button. Remove sends a deletion analytics event and relaunches MainActivity in a cleared
 * task, so the activities below this dialog are finished. Cancel only closes the dialog.
 */
package com.cylatro.player.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.cylatro.R
import com.cylatro.helper.MPEvents
import com.cylatro.presentation.activity.MainActivity

class PreviewRemoveFragment() : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the fragment is not attached, activity is null and the elvis branch throws instead
        // of returning a dialog.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            // Get the layout inflater
            val inflater = requireActivity().layoutInflater;

            // The root is null because the AlertDialog, not a parent view group, hosts the
            // inflated layout.
            val view = inflater.inflate(R.layout.dialog_preview_modal, null)
            builder.setView(view)

            // The dialog is created before the listeners are attached so that the cancel listener
            // can capture it and dismiss it.
            val dialog = builder.create()

            view.findViewById<Button>(R.id.button_preview_remove).setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    MPEvents.getInstance().sendDeleteRecording(where = "beforeCustomRecord")
                    // Restart the main screen as a fresh task
                    Intent(requireActivity(), MainActivity::class.java).apply {
                        // CLEAR_TASK only works together with NEW_TASK; with both flags, the
                        // task's existing activities are finished before MainActivity starts.
                        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }.let {
                        startActivity(it)
                    }
                }
            })

            view.findViewById<Button>(R.id.button_preview_cancel).setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    dialog.dismiss();
                }
            })

            dialog

        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
