/*
 * Provides a screen where the user types a connection code, and asks TVConnectViewModel to connect
 * a session with it. The send button reports the code through KsEvents, hides the keyboard and
 * calls connectToSession. subscribeUi then watches the view model: loading shows or hides the
 * spinner, and a true connectedToTv closes the screen with RESULT_OK. The "fromPayment" extra
 * decides whether closing through the toolbar also reports RESULT_OK.
 */
package com.cylatro.tvconnect

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cylatro.EventObserver
import com.cylatro.R
import com.cylatro.helper.KsEvents
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Utils
import com.cylatro.tvconnect.controller.TVConnectViewModel
import dagger.android.support.DaggerAppCompatActivity
import kotlinx.android.synthetic.main.activity_connect.*
import javax.inject.Inject

class ConnectActivity : DaggerAppCompatActivity() {
    /**
     * viewModels resolves lazily through viewModelFactory, which Dagger injects during
     * super.onCreate, so this property must not be read before onCreate.
     */
    private val connectViewModel: TVConnectViewModel by viewModels { viewModelFactory }
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set only from the "fromPayment" extra, and false when the extra is absent.
     */
    private var hasPaid=false

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect);
        hasPaid=intent.getBooleanExtra("fromPayment", false)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        // Falls back to an empty string when the caller gives no "where" extra, and is only passed
        // on to the analytics call.
        val where = intent.getStringExtra("where") ?: ""
        findViewById<Button>(R.id.sendButton).setOnClickListener {
            // A null or empty code makes the tap do nothing, but a code of only spaces is still
            // sent.
            if (!codeField.text.isNullOrEmpty()) {
                KsEvents.getInstance().sendConnectCast(where,codeField.text.toString())
                Utils.hiddenKeyboard(this@ConnectActivity, currentFocus)
                connectViewModel.connectToSession(codeField.text.toString())
            }
        }
        findViewById<TextView>(R.id.howToConnect).let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                MPEvents.getInstance().sendHowToConnect()
                Utils.openLink(this@ConnectActivity,getString(R.string.connection_code_help_link))
            }
        }

        // Focuses the code field so that typing can start at once.
        codeField.requestFocus()
        subscribeUi()
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        if (item.itemId == android.R.id.home) {
            // After a payment, closing still reports success to the caller
            if (hasPaid){
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                // Without a payment, the result stays at the default, so callers that close only
                // on RESULT_OK stay open.
                onBackPressed()
            }
        }
        // super is called even after home was handled, and its return value is passed through.
        return super.onOptionsItemSelected(item)
    }

    private fun subscribeUi() {
        connectViewModel.loading.observe(this, EventObserver(
            onEventUnhandledContent = { isLoading ->
                if (isLoading) {
                    // Each loading value switches the spinner between VISIBLE and GONE.
                    load.visibility = View.VISIBLE
                } else if (!isLoading) {
                    load.visibility = View.GONE
                }
            }
        ))

        // Only a true value acts, and a false value leaves the screen open. setResult runs before
        // onBackPressed so that the finishing activity carries RESULT_OK.
        connectViewModel.connectedToTv.observe(this, Observer {
            if (it){
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }
        })
    }
}
