/*
 * Sends named analytics events to AppsFlyer, each carrying a common set of user and device
 * properties. Each public send method builds its own event map and passes it to
 * trackEventWithName. That method reads fresh common properties from AppPreferences on every call
 * and merges the event map over them. One shared instance is handed out by getInstance and dropped
 * by destroyInstance, and the AppsFlyer instance is captured when that object is built.
 */
package com.cylatro.helper

import com.appsflyer.AppsFlyerLib
import com.cylatro.KSApplication
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ISendableSong
import java.util.Locale

class AFEvents {

    private val afInstance: AppsFlyerLib = AppsFlyerLib.getInstance()

    companion object {
        // Created on the first getInstance call and cleared by destroyInstance, after which the
        // next getInstance builds a new object.
        private var INSTANCE: AFEvents? = null

        @JvmStatic
        fun getInstance(): AFEvents {
            if (INSTANCE == null) {
                INSTANCE = AFEvents()
            }
            return INSTANCE!!
        }

        @JvmStatic
        fun destroyInstance() {
            INSTANCE = null
        }
    }

    /**
     * Rebuilt for every event, so changes to the stored user or preferences show up in the next
     * event sent.
     */
    private fun getProperties(): MutableMap<String, Any?> {
        val preferences = AppPreferences(KSApplication.getContext())
        val user = preferences.getUser(KSApplication.getContext().getString(R.string.value_key_user))
        // With no stored user the country is "n/a" and the email, premium and user id values are
        // null.
        val country = if (user != null) preferences.getValue("country") else "n/a"
        val properties = mutableMapOf<String, Any?>("Country" to country,
                "Email" to user?.email,
                "Premium" to user?.premium,
                "Connected_Tv" to Utils.getIsConnectedToTV(),
                "language" to Locale.getDefault().toLanguageTag(),
                "pro_audio" to preferences.getValueBoolean("HAS_PRO_AUDIO"),
                "low_latency_audio" to preferences.getValueBoolean("HAS_LOW_LATENCY_AUDIO"),
                // store is derived from the build flavor name
                "Store" to if ("prodGms".contains("Gms")) "PlayStore" else "AppGallery")
        properties["UserId"] = user?.id
        val advertisingId = preferences.getValue("AdvertisingId")
        // The AdvertisingId key is left out entirely when the stored value is empty, rather than
        // sent as an empty string.
        if (advertisingId.isNotEmpty()) {
            properties["AdvertisingId"] = preferences.getValue("AdvertisingId")
        }

        return properties
    }

    private fun trackEventWithName(name: String, params: Map<String, Any?>) {
        val properties = getProperties()
        val data = mutableMapOf<String, Any?>()
        data.putAll(properties)
        // Event params are merged last, so a key present in both maps takes the event's value.
        data.putAll(params)

        afInstance.logEvent(KSApplication.getContext(), name, data)
    }

    /**
     * Sends only the common properties, since the event map is empty.
     */
    fun sendClickTV() {
        val properties = mutableMapOf<String, Any?>()
        trackEventWithName("ClickTv", properties)
    }

    fun sendCreateAccount(how: String) {
        val properties = mutableMapOf<String, Any?>("How" to how)

        trackEventWithName("CreateAccount", properties)
    }

    fun sendPublishRecording(recordingId: Long, songId: Int, songName: String, songType: String, artistName: String, isPrivate: Boolean, volume: Double, voice: Double, isPhotoSet: Boolean, description: String, hashtags: String, profileName: String? = null) {
        // Volume and voice are truncated toward zero, not rounded, so 87.9 becomes "87" and -0.5
        // becomes "0".
        val properties = mutableMapOf<String, Any?>("RecordingId" to recordingId.toString(),
                "Privacy" to if (isPrivate) "Hidden" else "Public",
                "Description" to description,
                "Type" to if (isPhotoSet) "Photo" else "NoPhoto",
                "Song" to songName,
                "SongId" to songId.toString(),
                "SongType" to songType,
                "Artist" to artistName,
                "Volume" to volume.toInt().toString(),
                "Voice" to voice.toInt().toString())
        // Optional fields are added only when non-empty, so absent values never appear as empty
        // strings.
        if (hashtags.isNotEmpty()) properties["Hashtag"] = hashtags
        if (!profileName.isNullOrEmpty()) properties["Name"] = profileName
        trackEventWithName("PublishRecording", properties)
    }

    fun sendStartRecording(hasVideo: Boolean, where: String, hasHeadphones: Boolean, song: ISendableSong, profileName: String? = null, searchType: String? = null) {
        val properties = mutableMapOf<String, Any?>("RecordingType" to if (hasVideo) "Video" else "Audio",
                "Where" to where,
                "Modal" to if (hasHeadphones) "OnHeadphones" else "OffHeadphones",
                "SongId" to song.id.toString(),
                "Song" to song.name,
                "Artist" to song.artist,
                "SongType" to if (song.is_vip) "VIP" else "Free")
        // SearchType and Name are omitted when null or empty.
        if (!searchType.isNullOrEmpty()) properties["SearchType"] = searchType
        if (!profileName.isNullOrEmpty()) properties["Name"] = profileName
        trackEventWithName("StartRecording", properties)
    }

    fun sendSuccessPayment(isMonthly: Boolean, orderId: String, token: String, planId: String, serverId: String, where: String, referral: String) {
        // Any plan that is not monthly is reported as "Year".
        val properties = mutableMapOf<String, Any?>("PlanType" to if (isMonthly) "Monthly" else "Year",
                "OrderId" to orderId,
                "PurchaseToken" to token,
                "SubscriptionId" to planId,
                "PlanId" to serverId)
        // Where and Referral are sent only when non-empty, so callers can pass an empty string to
        // leave them out.
        if (where.isNotEmpty()) properties["Where"] = where
        if (referral.isNotEmpty()) properties["Referral"] = referral

        trackEventWithName("SuccessPayment", properties)
    }

}
