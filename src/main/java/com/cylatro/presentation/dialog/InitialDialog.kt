/*
 * A dialog built entirely in its constructor from an InitialDialogInfo. It uses an untitled window
 * with a transparent background, fills in the header, title, optional subtitle and description,
 * and loads the background and main images with Picasso. The dialog's action type picks the main
 * image's fallback drawable and, for GO_TO_PROFILE, shows the VIP label. Each button asks the
 * DialogActionProvider for a Runnable keyed by the same dialogAction, runs it and then dismisses.
 * Because cancelling by back press or outside touch is switched off, the user closes the dialog
 * through these buttons.
 */
package com.cylatro.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylatro.R
import com.cylatro.data.source.base.DialogActionProvider
import com.cylatro.data.source.base.DialogActionType
import com.cylatro.data.source.base.InitialDialogInfo
import com.cylatro.helper.Utils
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class InitialDialog(context: Context, val dialogInfo: InitialDialogInfo, private val actionProvider: DialogActionProvider) : Dialog(context) {

    /**
     * setupContainer must run first, because every findViewById in setupDialog needs the content
     * view that setContentView installs.
     */
    init {
        setupContainer()
        setupDialog()
    }

    private fun setupContainer() {
        // requestFeature has to come before setContentView, which is why it opens the setup.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_initial_publicity)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside taps cannot close the dialog, so no action is skipped silently.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun setupDialog() {
        setupBackground()
        setupHeader()
        setupDescription()
        setupMainImage()
        setupTitle()
        setupSubtitle()
        setupActionButton()
        setupBackButton()
    }

    private fun setupDescription() {
        val description: TextView = findViewById(R.id.initialDialogDescription)
        Utils.setAppFont(description)
        // The description is made visible only when it is non-null; otherwise its visibility from
        // the layout is left unchanged.
        if (dialogInfo.description != null) {
            description.text = dialogInfo.description
            description.visibility = View.VISIBLE
        }
    }

    private fun setupSubtitle() {
        val subtitle: TextView = findViewById(R.id.initialDialogSubtitle)
        Utils.setAppFont(subtitle)
        if (dialogInfo.subtitle != null) {
            subtitle.text = dialogInfo.subtitle
            subtitle.visibility = View.VISIBLE
        }
    }

    private fun setupTitle() {
        val title: TextView = findViewById(R.id.initialDialogTitle)
        Utils.setAppFontBold(title)
        // Unlike the subtitle and description, the title is assigned with no null check.
        title.text = dialogInfo.title
    }

    private fun setupBackButton() {
        val dismiss: TextView = findViewById(R.id.initialDialogDismiss)
        Utils.setAppFontBold(dismiss)
        dismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The provider's back-button Runnable runs before the dialog is dismissed.
                actionProvider.provideBackButtonEvent(dialogInfo.dialogAction).run()
                // Qualified with this@InitialDialog so the call reaches the Dialog's dismiss and
                // not the local view named dismiss.
                this@InitialDialog.dismiss()
            }
        })
    }

    private fun setupActionButton() {
        val callToAction: Button = findViewById(R.id.initialDialogCallToAction)
        Utils.setAppFontBold(callToAction)
        callToAction.text = dialogInfo.callToActionText
        callToAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The provider's action Runnable runs first, then the dialog closes.
                actionProvider.provideAction(dialogInfo.dialogAction).run()
                dismiss()
            }
        })
    }

    private fun setupBackground() {
        val dialogContainer: ConstraintLayout = findViewById(R.id.initialDialogContainer)
        loadInitialDialogBackground(dialogContainer, dialogInfo)
    }

    private fun setupHeader() {
        val header: TextView = findViewById(R.id.initialDialogHeader)
        Utils.setAppFontBold(header)
        header.text = dialogInfo.header
    }

    private fun setupMainImage() {
        val mainImg: ImageView = findViewById(R.id.initialDialogCenterImage)
        val vipLabel: ImageView = findViewById(R.id.initialDialogVipLabel)
        loadInitialDialogMainImage(mainImg, vipLabel, dialogInfo)
    }

    private fun loadInitialDialogMainImage(mainImg: ImageView, vipLabel: ImageView, dialogInfo: InitialDialogInfo) {
        // The fallback drawable is computed first, and this call may also show the VIP label.
        val mainImagePlaceHolder = getMainImagePlaceholder(dialogInfo, vipLabel)
        val picasso: Picasso = Picasso.get()
        picasso.isLoggingEnabled = true

        val mainImgRequestCreator: RequestCreator
        // A null or empty URL loads the fallback drawable itself in place of a remote image.
        if (dialogInfo.mainImageUrl?.isNotEmpty() == true) {
            val mainImageUrl: String = dialogInfo.mainImageUrl as String

            if (mainImageUrl?.isNotEmpty() == true) {
                mainImgRequestCreator = picasso.load(mainImageUrl)
            } else {
                mainImgRequestCreator = picasso.load(mainImagePlaceHolder)
            }
        } else {
            mainImgRequestCreator = picasso.load(mainImagePlaceHolder)
        }
        // The same drawable serves as placeholder and error image, so a failed download still
        // shows the image for the action type, at high priority.
        mainImgRequestCreator
                .priority(Picasso.Priority.HIGH)
                .placeholder(mainImagePlaceHolder)
                .error(mainImagePlaceHolder)
                .into(mainImg)
    }

    private fun getMainImagePlaceholder(dialogInfo: InitialDialogInfo, vipLabel: ImageView): Int {
        val mainImagePlaceholder: Int
        // Every action type is covered; because each branch assigns the val, any newly added enum
        // constant needs a branch of its own.
        when (dialogInfo.dialogAction.actionType) {
            DialogActionType.GO_TO_PROFILE -> {
                vipLabel.visibility = View.VISIBLE
                mainImagePlaceholder = R.drawable.com_facebook_profile_picture_blank_portrait
            }
            DialogActionType.DO_NOTHING,
            DialogActionType.GO_TO_SOLO,
            DialogActionType.GO_TO_JOIN,
            DialogActionType.GO_TO_PAY,
            DialogActionType.GO_TO_DUET -> mainImagePlaceholder = R.drawable.headphones
        }
        return mainImagePlaceholder
    }

    private fun loadInitialDialogBackground(dialogContainer: ConstraintLayout, dialogInfo: InitialDialogInfo) {
        val picasso: Picasso = Picasso.get()
        val requestCreator: RequestCreator
        // A non-empty URL loads the remote background; otherwise the bundled initial_dialog_bg is
        // used.
        if (dialogInfo.backgroundImageUrl?.isNotEmpty() == true) {
            val bgImage: String = dialogInfo.backgroundImageUrl as String
            if (bgImage?.isNotEmpty() == true) {
                requestCreator = picasso.load(bgImage)
            } else {
                requestCreator = picasso.load(R.drawable.initial_dialog_bg)
            }
        } else {
            requestCreator = picasso.load(R.drawable.initial_dialog_bg)
        }
        // The gradient shows while loading and on failure; fit() waits for the ImageView to be
        // measured and then scales the image to its size.
        requestCreator
                .placeholder(R.drawable.initial_dialog_gradient_bg)
                .error(R.drawable.initial_dialog_gradient_bg)
                .fit()
                .into(dialogContainer.findViewById<ImageView>(R.id.initialDialogBg))
    }

    companion object {
        const val INITIAL_POPUP_WHERE = "InitialPopup"
    }
}
