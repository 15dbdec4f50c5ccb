/*
 * Click listener that dismisses the Dialog it was given, whichever view is clicked.
 */
package com.cylatro.presentation.player

import android.app.Dialog
import android.view.View

class NewPlayerDismissClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
