/*
 * Checks with the accounts repository whether an email is registered, and reports the result to
 * the view through LiveData. The view calls start first, which sets the loading flag to false.
 * checkEmail then sets the flag to true and runs the repository call in viewModelScope. It
 * publishes either a one-shot Event with the registration flag or an Event that carries the
 * error's exception.
 */
package com.cylatro.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylatro.Event
import com.cylatro.data.Result
import com.cylatro.data.source.AccountsRepository
import com.cylatro.util.EspressoIdlingResource
import javax.inject.Inject
import kotlinx.coroutines.launch

class LoginMailViewModel @Inject constructor(private val accountsRepository: AccountsRepository): ViewModel() {
    //From view
    fun start() {
        _dataLoading.value = false
    }

    fun checkEmail(email: String) {
        // New calls are ignored while a check is still running, so repeated taps during loading
        // don't start a second request.
        if(_dataLoading.value == true) {
            return
        }

        _dataLoading.value = true
        EspressoIdlingResource.increment()

        try {
            viewModelScope.launch {
                // An empty email skips the repository call and emits no Event; only the loading
                // flag is reset below.
                if(email.isNotEmpty()) {
                    val result = accountsRepository.checkEmail(email)

                    if (result is Result.Success) {
                        onEmailChecked(result.data)
                    } else {
                        onDataNotAvailable((result as Result.Error).exception)
                    }
                }

                _dataLoading.value = false
            }
        } finally {
            EspressoIdlingResource.decrement()
        }
    }

    //To view
    private val _dataLoading = MutableLiveData<Boolean>()
    val dataLoading: LiveData<Boolean>
        get()= _dataLoading

    private val _checkEmailCommand = MutableLiveData<Event<Boolean>>()
    val checkEmailCommand: LiveData<Event<Boolean>>
        get() = _checkEmailCommand

    private val _serviceFailedCommand= MutableLiveData<Event<Exception>>()
    val serviceFailedCommand: LiveData<Event<Exception>>
        get() = _serviceFailedCommand

    //Internal callbacks
    private fun onDataNotAvailable(error: Exception) {
        _dataLoading.value = false
        _serviceFailedCommand.value = Event(error)
    }

    private fun onEmailChecked(isRegistered: Boolean) {
        _checkEmailCommand.value = Event(isRegistered)
    }
}
