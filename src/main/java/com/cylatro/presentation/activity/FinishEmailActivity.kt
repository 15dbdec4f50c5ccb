/*
 * Lets a user who arrives with Facebook profile data from the intent finish logging in by typing
 * an email address. The login button is enabled only while the email field holds a valid-looking
 * address. Tapping it shows the loader and sends the email, profile id and names through the
 * injected LoginController, with this activity registered as its ProcessListener. Results come
 * back through onStatusProcessFinish. A login with detail 0 starts a playlist-group load, a
 * playlist with detail 0 opens MainActivity in a fresh task and records the login in preferences,
 * and either process with detail 1 logs out of Facebook and hides the loader.
 */
package com.cylatro.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.View

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.cylatro.R
import com.cylatro.controller.LoginController
import com.cylatro.controller.PlayListController
import com.cylatro.data.AppPreferences
import com.cylatro.helper.KsEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.ProcessEnum
import com.cylatro.presentation.listeners.ProcessListener
import com.cylatro.util.AfterTextWatcher

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_finish_email.*

class FinishEmailActivity : DaggerAppCompatActivity(), ProcessListener {

    // Global Variables
    private var profileId = ""
    private var firstName = ""
    private var lastName = ""

    // Created in onCreate, and onActivityResult dereferences it with !!, so it must exist before
    // any result is delivered.
    var callbackManager: CallbackManager? = null

    @Inject
    lateinit var loginController: LoginController

    private val emailWatcher = object : AfterTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            loginButton?.isEnabled = Patterns.EMAIL_ADDRESS.matcher(s).matches()
        }
    }

    // The listener is set before the request so that the controller's completion reaches
    // onStatusProcessFinish, which is also where the loader is hidden again.
    private fun doLoginFb(email:String, fbId:String,firstName:String,lastName: String){
        startLoader()
        loginController.setListenerProcess(this)
        loginController.doLoginFb(email, fbId,firstName,lastName)
    }

    // Intent Data
    private fun loadIntentData(intent: Intent?) {
        // Missing extras become empty strings, so setupView and the login call never receive null.
        this.profileId = intent?.getStringExtra("id") ?: ""
        this.firstName = intent?.getStringExtra("firstName") ?: ""
        this.lastName = intent?.getStringExtra("lastName") ?: ""
    }


    // HTTP Requests
    private fun loadPlaylists() {
        // Called only from the login-success branch, and its own completion returns through
        // onStatusProcessFinish with the PLAYLIST process id.
        val uri = Manager.getUrl(resources.getString(R.string.method_playlist_groups))
        val controller = PlayListController(uri, this)
        controller.setListenerProcess(this)
        controller.getPlayListGroups()
    }


    // Setup
    private fun setupView() {
        profilePictureView?.setProfileId(profileId)
        // With firstName "Ana" this shows the txt_hi string followed by " Ana!".
        txtHi.text = getString(R.string.txt_hi) + " " + firstName + "!"

        loginButton.setOnClickListener {
            doLoginFb(emailField.text.toString(), profileId, firstName, lastName)
        }

        emailField.addTextChangedListener(emailWatcher)
    }

    private fun startLoader() {
        // Skips the view change once the activity is finishing or destroyed, because a late
        // callback can arrive after the user has left.
        if (!isFinishing && !isDestroyed) {
            load?.visibility = View.VISIBLE
        }
    }

    private fun stopLoader() {
        if (!isFinishing && !isDestroyed) {
            load?.visibility = View.GONE
        }
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish_email)

        // Must run before setupView, which reads profileId and firstName.
        loadIntentData(intent)
        callbackManager = CallbackManager.Factory.create()

        this.window.setBackgroundDrawableResource(R.color.colorExploreTop)

        val actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        actionbar?.title = getString(R.string.fg_login)

        // Ends any current Facebook SDK session on entry, and SDK exceptions are swallowed so the
        // screen still builds.
        try { LoginManager.getInstance().logOut() } catch (e:Exception){}

        setupView()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
    }


    // The branches match distinct (process, detail) pairs, so at most one runs. A false status or
    // any other combination does nothing, and the method returns false in every case.
    override fun onStatusProcessFinish(status: Boolean, idProcess: Int, IdDetail: Int): Boolean {
        if(status == true &&
                idProcess == ProcessEnum.LOGIN.value && IdDetail == 0){
            loadPlaylists()
        }
        if(status == true &&
                idProcess == ProcessEnum.LOGIN.value && IdDetail == 1){
            LoginManager.getInstance().logOut()
            stopLoader()
        }

        if(status == true &&
                idProcess == ProcessEnum.PLAYLIST.value && IdDetail == 0){

            stopLoader()

            try {
                // Clears the SDK's token once the app login has succeeded, and a failure here is
                // only printed so navigation still happens.
                AccessToken.setCurrentAccessToken(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val i = Intent(this, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in a fresh task, so
            // back cannot return to this screen.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)

            // These preference writes and the session event happen in the same call, right after
            // startActivity is issued.
            val preferences = AppPreferences(this)
            preferences.setValueBoolean("is_logged_in", true)
            KsEvents.getInstance().sendOpenSession("Facebook")
            preferences.setValueBoolean("isLoggedWithFB", true)
        }
        if(status == true &&
                idProcess == ProcessEnum.PLAYLIST.value && IdDetail == 1){
            LoginManager.getInstance().logOut()
            stopLoader()
        }

        return false
    }

}
