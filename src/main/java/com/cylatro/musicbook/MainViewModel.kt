/*
 * Holds the main screen's state: whether to show a payment banner, one-shot connect and
 * banner-click commands, and the latest recording-processing state. Banner decisions combine
 * premium status from AccountRepository with counters and a trigger flag stored in AppPreferences,
 * so they persist across launches. start should run before updatePaymentBannerVisibility, because
 * the latter reads comesFromSplash. tryToConnect sets the trigger flag that a later launch from
 * the splash screen consumes. The view must pair subscribeProcessingBroadcast with
 * unsubscribeProcessingBroadcast, since both use the same receiver instance.
 */
package com.cylatro.musicbook

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cylatro.Event
import com.cylatro.data.AppPreferences
import com.cylatro.helper.KsEvents
import com.cylatro.receiver.RecordingProcessReceiver
import com.cylatro.repository.AccountRepository
import com.cylatro.widgets.RecordingProcessState
import javax.inject.Inject

class MainViewModel @Inject constructor(private val appPreferences: AppPreferences) : ViewModel() {

    private val accountRepository: AccountRepository = AccountRepository.getInstance(appPreferences)

    private val _showPaymentBanner = MutableLiveData<Boolean>()
    val showPaymentBanner: LiveData<Boolean>
        get() = _showPaymentBanner

    private val _connectCommand = MutableLiveData<Event<Boolean>>()
    val connectCommand: LiveData<Event<Boolean>>
        get() = _connectCommand

    private val _bannerClicked = MutableLiveData<Event<Unit>>()
    val bannerClicked: LiveData<Event<Unit>>
        get() = _bannerClicked

    /**
     * Set from the start arguments; it stays false when no Bundle is given.
     */
    var comesFromSplash: Boolean = false
    var isConnected = false
    /**
     * Label sent with banner analytics events; it stays empty unless the view assigns it.
     */
    var where = ""

    fun start(args: Bundle?) {
        args?.let {
            comesFromSplash = it.getBoolean(COMES_FROM_SPLASH, false)
        }
    }

    fun updatePaymentBannerVisibility() {
        val trigger = appPreferences.getValueBoolean(PAY_BANNER_TRIGGERED)

        // Any one of these conditions clears the trigger and both counters: a premium account, no
        // pending trigger, or not arriving from splash. The next qualifying launch then starts
        // counting from zero.
        if (accountRepository.isPremium() || !trigger || !comesFromSplash) {
            appPreferences.setValueBoolean(PAY_BANNER_TRIGGERED, false)
            appPreferences.saveValueInt(PAY_BANNER_SHOWN, 0)
            appPreferences.saveValueInt(PAY_BANNER_SHOWN_FROM_PROFILE, 0)
        } else {

            // Resets the profile counter so that showBannerForFreeUsers can show its banner once
            // more.
            if(!accountRepository.isPremium()){
                appPreferences.saveValueInt(
                    PAY_BANNER_SHOWN_FROM_PROFILE, 0)
            }

            val timesShown = appPreferences.getValueInt(PAY_BANNER_SHOWN)

            // Example: with 2 stored, the banner shows and 3 is saved; with 3 stored, nothing
            // changes and the banner value is left as it was.
            if (timesShown < PAY_BANNER_MAX_TIMES) {
                _showPaymentBanner.value = true
                appPreferences.saveValueInt(PAY_BANNER_SHOWN, timesShown + 1)
            }
        }
    }

    fun checkUserPremium() {
        // Hides a visible banner once the account has become premium; in every other case the
        // banner is left untouched.
        if(accountRepository.isPremium() && showPaymentBanner.value == true) _showPaymentBanner.value = false
    }

    fun clickPaymentBanner() {
        KsEvents.getInstance().sendBannerGetPremium("SeeMore", where)
        _bannerClicked.value = Event(Unit)
    }

    fun ignorePaymentBanner() {
        KsEvents.getInstance().sendBannerGetPremium("Skip", where)
        _showPaymentBanner.value = false
    }

    fun showBannerForFreeUsers() {
        val timesShown = appPreferences.getValueInt(PAY_BANNER_SHOWN_FROM_PROFILE)

        // Allows one profile-originated showing per reset: a stored 0 shows the banner and saves
        // 1, while a stored 1 does nothing.
        if(!accountRepository.isPremium() && timesShown < PAY_BANNER_MAX_TIMES_FROM_PROFILE){
            _showPaymentBanner.value = true
            appPreferences.saveValueInt(PAY_BANNER_SHOWN_FROM_PROFILE, timesShown + 1)
        }
    }

    fun tryToConnect(connectToken: String?) {
        KsEvents.getInstance().sendClickTV()
        // A null or empty token counts as not connected.
        isConnected = connectToken != null && connectToken.isNotEmpty()

        // A failed connect by a free user arms the trigger that updatePaymentBannerVisibility
        // reads.
        if(!isConnected && !accountRepository.isPremium()) {
            appPreferences.setValueBoolean(PAY_BANNER_TRIGGERED, true)
        }

        _connectCommand.value = Event(isConnected)
    }

    private val _processingState = MutableLiveData<RecordingProcessState>()
    val processingState: LiveData<RecordingProcessState>
        get() = _processingState

    /**
     * Maps each broadcast callback to a RecordingProcessState; progress updates drop the request
     * id.
     */
    private val recordingProcessReceiver: BroadcastReceiver =
        object : RecordingProcessReceiver() {
            override fun onProcessingDone(recordId: Long) {
                updateProcessingState(RecordingProcessState.Success(recordId))
            }

            override fun onProcessingError(recordId: Long) {
                updateProcessingState(RecordingProcessState.Error(recordId))
            }

            override fun onProcessingRetry(recordId: Long) {
                updateProcessingState(RecordingProcessState.Retry(recordId))
            }

            override fun onProgress(requestId: String, progress: Double) {
                updateProcessingState(RecordingProcessState.Progress(progress))
            }
        }

    private fun updateProcessingState(state: RecordingProcessState) {
        _processingState.value = state
    }

    fun subscribeProcessingBroadcast(context: Context) {
        // Registers on the local broadcast manager for the recording_process_action action only.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                recordingProcessReceiver,
                IntentFilter("recording_process_action")
            )
    }

    fun unsubscribeProcessingBroadcast(context: Context) {
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(recordingProcessReceiver)
    }

    companion object {
        const val COMES_FROM_SPLASH = "comes_splash"
        const val PAY_BANNER_TRIGGERED = "payment_trigger"
        const val PAY_BANNER_SHOWN = "pay_banner_shown"
        const val PAY_BANNER_SHOWN_FROM_PROFILE = "pay_banner_shown_from_profile"
        const val PAY_BANNER_MAX_TIMES = 3
        const val PAY_BANNER_MAX_TIMES_FROM_PROFILE = 1
    }
}
