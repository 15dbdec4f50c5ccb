/*
 * Sends analytics events through the Adjust SDK, refreshing session-wide callback parameters
 * before each one. trackEvent first re-adds the current user's data, if a user is signed in, and
 * the TV connection state as session callback parameters. It then builds an event carrying the
 * caller's own parameters. Session parameters stay on the SDK and attach to later events as well,
 * while event parameters belong only to that one event.
 */
package com.cylatro.helper

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cylatro.data.AppPreferences
import com.cylatro.entity.User
import com.cylatro.repository.AccountRepository
import java.util.Locale

class AdjustHelper(
    private val preferences: AppPreferences,
    private val accountRepository: AccountRepository
) {

    /**
     * Null params give an event with no callback parameters; otherwise every entry becomes an
     * event-level callback parameter.
     */
    private fun buildEvent(eventToken: String, params: Map<String, String>? = null) =
        AdjustEvent(eventToken).also { adjustEvent ->
            params?.forEach { adjustEvent.addCallbackParameter(it.key, it.value) }
        }

    @JvmOverloads
    fun trackEvent(eventToken: String, params: Map<String, String>? = null) {
        // Runs before tracking so the session values reflect the current user and TV state when
        // this event is sent.
        updateDefaultEventProperties()
        Adjust.trackEvent(buildEvent(eventToken, params))
    }

    private fun updateDefaultEventProperties() {
        // With no signed-in user, user values set by earlier calls stay in place, since nothing
        // here removes them.
        accountRepository.getCurrentUser()?.also {
            updateUserProperties(it)
        }
        updateTvSessionProperties()
    }

    private fun updateTvSessionProperties() {
        // Connected_Tv is set to "true" or "false" before every event.
        val isConnected = Utils.getIsConnectedToTV()
        val params = mutableMapOf(
            "Connected_Tv" to isConnected.toString()
        )
        // SessionToken is added only while connected, and it is removed here when the TV
        // disconnects.
        if (isConnected)
            params["SessionToken"] = Utils.getTvSessionToken()
        else
            Adjust.removeSessionCallbackParameter("SessionToken")

        params.forEach {
            Adjust.addSessionCallbackParameter(it.key, it.value)
        }
    }

    private fun updateUserProperties(user: User) {
        // These are re-added on every event, so a change such as a new premium state shows up on
        // the next tracked event.
        val userParams = mutableMapOf(
            "Premium" to user.premium.toString(),
            "UserId" to user.id,
            "Email" to user.email,
            "Country" to user.country,
            "language" to Locale.getDefault().toLanguageTag()
        )

        userParams.forEach {
            Adjust.addSessionCallbackParameter(it.key, it.value)
        }
    }

}
