/*
 * Email-entry screen for login: Continue is enabled only when the typed text matches Android's
 * email pattern. On click, the address goes either to a LoginController with the Facebook id and
 * names, or to LoginMailViewModel to check whether the account exists. The view model's loading
 * flag drives the progress bar and button, a boolean event picks password entry or account
 * creation, and a failure event shows a toast and reports the error. Controller results come back
 * through onStatusProcessFinish, which opens the profile editor after a successful Facebook login.
 * The views must be bound in onCreate before any listener or observer touches them.
 */
package com.cylatro.login.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.cylatro.EventObserver
import com.cylatro.R
import com.cylatro.controller.LoginController
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.ProcessEnum
import com.cylatro.helper.Utils
import com.cylatro.login.viewmodel.LoginMailViewModel
import com.cylatro.presentation.activity.CreateAccountActivity
import com.cylatro.presentation.activity.EditUserActivity
import com.cylatro.presentation.activity.EnterPasswordActivity
import com.cylatro.presentation.listeners.ProcessListener
import com.cylatro.util.AfterTextWatcher

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

class LoginMailActivity: DaggerAppCompatActivity(), ProcessListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate is lazy, so viewModelFactory is read only on first access, which here happens
     * inside onCreate after super.onCreate.
     */
    private val viewModel by viewModels<LoginMailViewModel> { viewModelFactory }

    @BindView(R.id.edittext_loginmail)
    lateinit var mEmailView: EditText

    @BindView(R.id.button_loginmail_continue)
    lateinit var continueButton: Button

    @BindView(R.id.progressbar_loginmail)
    lateinit var loader: ProgressBar

    @BindView(R.id.loginWindTitle)
    lateinit var mTitle: TextView

    @BindView(R.id.window_back_button)
    lateinit var mBackButton: ImageView

    /**
     * mId, mFirstName and mLastName are set only on the Facebook path and read only there;
     * otherwise they stay null.
     */
    private var mId: String? = null
    private var mFirstName: String? = null
    private var mLastName: String? = null
    private var isFbLogin: Boolean = false
    private var isLoading: Boolean = false
    private lateinit var mFbLoginController: LoginController

    /**
     * Continue handler; the branch depends on isFbLogin, which is fixed once in onCreate.
     */
    @OnClick(R.id.button_loginmail_continue)
    fun checkEmail() {
        if (isFbLogin) {
            mFbLoginController.doLoginFb(
                mEmailView.text.toString(),
                mId,
                mFirstName,
                mLastName
            )
        } else {
            viewModel.checkEmail(mEmailView.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_mail)
        ButterKnife.bind(this)

        val intent = intent
        // Only the key's presence is tested, so any value under "is_fb_login" selects the Facebook
        // path.
        isFbLogin = intent.hasExtra("is_fb_login")
        if (isFbLogin) {
            mId = intent.getStringExtra("id")
            mFirstName = intent.getStringExtra("firstName")
            mLastName = intent.getStringExtra("lastName")
        }

        // The controller is built on both paths but called only on the Facebook one; registering
        // this activity as listener routes its results to onStatusProcessFinish.
        mFbLoginController = LoginController(Manager.getUrl(getString(R.string.method_login)), this)
        mFbLoginController.setListenerProcess(this)

        mEmailView.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open so the focused email field can be typed into at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        // Set validator for text field
        mEmailView.addTextChangedListener(object : AfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                continueButton.isEnabled =
                    ((mEmailView.text.length > 0) && Patterns.EMAIL_ADDRESS.matcher(mEmailView.text.toString()).matches())
            }
        })

        // Set font to UI-objects
        mTitle.text = getString(R.string.enteremail_title)
        Utils.setAppFontBold(mTitle)
        Utils.setAppFontBold(continueButton)

        // Back button hides the keyboard and goes back
        mBackButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closes the keyboard through the email field's window token before navigating
                // back.
                imm.hideSoftInputFromWindow(mEmailView.windowToken, 0)
                onBackPressed()
            }
        })
        
        viewModel.dataLoading.observe(this, Observer {
            loader.visibility = if (it) View.VISIBLE else View.GONE
            // While loading, the button stays disabled whatever the text; once loading ends, the
            // same email check as the text watcher decides.
            continueButton.isEnabled = !it &&
                ((mEmailView.text.length > 0) && Patterns.EMAIL_ADDRESS.matcher(mEmailView.text.toString()).matches())
        })
        viewModel.checkEmailCommand.observe(this, EventObserver<Boolean> { value ->
            val destinationActivity: Intent
            // true leads to password entry and false to account creation; both carry the typed
            // email under EMAIL.
            if (value) {
                destinationActivity = Intent(this@LoginMailActivity, EnterPasswordActivity::class.java)
            } else {
                destinationActivity = Intent(this@LoginMailActivity, CreateAccountActivity::class.java)
            }
            destinationActivity.putExtra(EMAIL, mEmailView.text.toString())
            startActivity(destinationActivity)
        })

        viewModel.serviceFailedCommand.observe(this, EventObserver<Exception> {
            manageError(it)
        })
        // Called last, after every observer is attached.
        viewModel.start()
    }

    public override fun onResume() {
        super.onResume()

        // Each return to this screen hides the loader and re-derives the button state from the
        // current text.
        stopLoading()
    }

    /**
     * Success means a LOGIN process with status true and error 0, and it only navigates on the
     * Facebook path; every branch returns false.
     */
    override fun onStatusProcessFinish(status: Boolean, process: Int, error: Int): Boolean {
        if (process == ProcessEnum.LOGIN.value && status && error == 0) {
            if (isFbLogin) {
                val editUserActivity = Intent(this, EditUserActivity::class.java)
                // Copies the extra's boolean value, defaulting to false when the key is absent.
                editUserActivity.putExtra("is_fb_login", intent.getBooleanExtra("is_fb_login", false))
                editUserActivity.putExtra(EMAIL, mEmailView.text.toString())
                startActivity(editUserActivity)
            }
        } else {
            stopLoading()
            return false
        }
        return false
    }

    private fun manageError(error: Exception){
        Toast.makeText(
            this@LoginMailActivity,
            getString(R.string.msg_error_general),
            Toast.LENGTH_SHORT
        ).show()
        // Reports the exception message, or its toString when the message is null.
        MPEvents.getInstance().sendErrorApp(error.message ?: error.toString())
    }

    private fun stopLoading() {
        isLoading = false
        // INVISIBLE hides the loader but keeps its layout space.
        loader.visibility = View.INVISIBLE
        continueButton.isEnabled =
            ((mEmailView.text.length > 0) && Patterns.EMAIL_ADDRESS.matcher(mEmailView.text.toString()).matches())
    }

    companion object {

        /**
         * Extra key for the email, read by the screens this activity starts.
         */
        var EMAIL = "email"
    }
}
