/*
 * Joins a TV session from the mobile side and reports the result through LiveData.
 * connectToSession turns loading on, gives the controller a listener, then asks the controller to
 * add the session. When the listener fires, its status sets connectedToTv and turns loading off.
 */
package com.cylatro.tvconnect.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylatro.Event
import com.cylatro.KSApplication
import com.cylatro.data.AppPreferences
import com.cylatro.presentation.listeners.ProcessListener
import javax.inject.Inject

class TVConnectViewModel @Inject constructor(private val connectController: TVConnectController) :
    ViewModel() {

    private val _loading = MutableLiveData<Event<Boolean>>()
    internal val loading: LiveData<Event<Boolean>> = _loading

    private val _connectedToTv = MutableLiveData<Boolean>()
    val connectedToTv: LiveData<Boolean> = _connectedToTv

    fun connectToSession(sessionCode: String) {
        // Loading is turned off only in the listener, so it stays on until the controller reports
        // a status.
        _loading.value = Event(true)

        connectController.setListenerProcess(object: ProcessListener {
            override fun onStatusProcessFinish(success: Boolean, process: Int, status: Int): Boolean {
                // Only status decides the outcome; any non-zero value counts as failure.
                // LiveData.value must be set on the main thread.
                if (status != 0) {
                    _connectedToTv.value = false
                } else {
                    AppPreferences(KSApplication.getContext()).saveValue("cant", "0")
                    _connectedToTv.value = true
                }
                _loading.value = Event(false)
                return false
            }
        })

        connectController.addMobileSession(sessionCode, "android")
    }

    /**
     * This only clears the local flag; nothing is sent to the controller.
     */
    fun closeTvSession() {
        _connectedToTv.value = false
    }

}
