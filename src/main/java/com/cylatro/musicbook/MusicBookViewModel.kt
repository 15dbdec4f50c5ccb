/*
 * Drives the music book screen with one-shot navigation commands for search, recording detail and
 * sing requests, and chooses which initial dialog to show. fetchInitialDialogs loads dialogs from
 * the repository and picks one with getDialogToShow, which uses per-dialog counters in
 * AppPreferences. The chosen dialog is published as an Event. Once the view reports the dialog
 * through onDialogShown, later fetches do nothing for the life of this ViewModel.
 */
package com.cylatro.musicbook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylatro.Event
import com.cylatro.data.AppPreferences
import com.cylatro.data.Result
import com.cylatro.data.source.InitialDialogRepository
import com.cylatro.data.source.base.DialogActionType
import com.cylatro.data.source.base.InitialDialogInfo
import com.cylatro.repository.AccountRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class MusicBookViewModel @Inject constructor(private val preferences: AppPreferences,
                                             private val initialDialogRepository: InitialDialogRepository) : ViewModel(){

    private val accountRepository: AccountRepository = AccountRepository.getInstance(preferences)

    private val _searchCommand = MutableLiveData<Event<Unit>>()
    val searchCommand: LiveData<Event<Unit>>
        get() = _searchCommand

    private val _recordingDetailCommand = MutableLiveData<Event<String>>()
    val recordingDetailCommand: LiveData<Event<String>>
        get() = _recordingDetailCommand

    private val _initialDialog = MutableLiveData<Event<InitialDialogInfo?>>()
    val initialDialog: LiveData<Event<InitialDialogInfo?>>
        get() = _initialDialog

    private val _singRequest = MutableLiveData<Event<SingRequest>>()
    val singRequest: LiveData<Event<SingRequest>>
        get() = _singRequest

    private var dialogShown = false

    fun fetchInitialDialogs() {
        if (dialogShown) return
        viewModelScope.launch {
            val initialDialogResult = initialDialogRepository.fetchInitialDialogs()
            if (initialDialogResult is Result.Success) {
                val dialog = getDialogToShow(initialDialogResult.data)
                _initialDialog.value = Event(dialog)
            } else if (initialDialogResult is Result.Error) {
                // On failure the value itself becomes null rather than an Event, so observers must
                // accept null.
                _initialDialog.value = null
            }
        }
    }

    /**
     * Returns the first dialog in list order that is still eligible, and counts it as presented
     * before returning it.
     */
    private fun getDialogToShow(dialogs: List<InitialDialogInfo>): InitialDialogInfo? {
        dialogs.forEach {
            if (it.dialogAction.actionType == DialogActionType.GO_TO_PAY &&
                accountRepository.isPremium()
            ) {
                // Works like continue, so pay dialogs are skipped for premium accounts.
                return@forEach
            }
            // Example: the header "New Song" gives the key dialog_key_new_song.
            val keyName = DIALOG_KEY + it.header.replace(' ', '_').lowercase()
            var numOfTimesPresented = preferences.getValueInt(keyName)
            // A maxTimes of zero or less means no limit. Otherwise, a stored count of 2 with
            // maxTimes 3 shows the dialog and saves 3.
            if ((it.maxTimes <= 0) || (numOfTimesPresented < it.maxTimes)) {
                ++numOfTimesPresented
                preferences.saveValueInt(keyName, numOfTimesPresented)
                return it
            }
        }
        // Null when every dialog is skipped or used up.
        return null
    }

    fun goToRecordingDetail(recordingId: String) {
        _recordingDetailCommand.value = Event(recordingId)
    }

    fun goToSearch() {
        _searchCommand.value = Event(Unit)
    }

    fun onDialogShown() {
        dialogShown = true
    }

    fun requestSing(request: SingRequest) {
        _singRequest.value = Event(request)
    }

    companion object {
        const val DIALOG_KEY = "dialog_key_"
    }
}
