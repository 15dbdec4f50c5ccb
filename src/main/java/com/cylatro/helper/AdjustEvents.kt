/*
 * Turns app actions into analytics events. Each method builds a map of string parameters from its
 * arguments and passes it, with a fixed event token, to AdjustHelper.trackEvent, which refreshes
 * the shared session values and sends the event. getInstance builds one instance lazily and then
 * reuses it, so all callers share the same AdjustHelper. Optional values go into the map only when
 * they are present, non-empty or different from a sentinel, so a missing value leaves its key out
 * of the event instead of sending it blank. Numbers and booleans are sent as their string forms.
 */
package com.cylatro.helper

import com.cylatro.KSApplication
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Song
import com.cylatro.repository.AccountRepository

/**
 * The private constructor means instances come only from getInstance, which supplies an
 * AdjustHelper built from app preferences and the account repository.
 */
class AdjustEvents private constructor(private val adjustHelper: AdjustHelper) {

    companion object {
        /**
         * Null until the first getInstance call, then holds the one instance for the rest of the
         * process.
         */
        private var INSTANCE: AdjustEvents? = null

        @JvmStatic
        fun getInstance(): AdjustEvents {
            // The first call needs the application context to be available already; every later
            // call skips this block and returns the stored instance.
            if (INSTANCE == null) {
                val context = KSApplication.getContext()
                val appPreferences = AppPreferences(context)
                val accountRepository =
                    AccountRepository.getInstance(appPreferences)
                val adjustHelper = AdjustHelper(appPreferences, accountRepository)
                INSTANCE = AdjustEvents(adjustHelper)
            }
            return INSTANCE!!
        }
    }

    // Sends the install event with the utm campaign values
    fun sendInstallApp(utmValues: Map<String, String>) {
        // Each utm key is copied under its new name only if present, so an empty map sends the
        // event with no callback parameters; for example {utm_source=x} yields only Source=x.
        val adjustParameters = HashMap<String, String>()
        if (utmValues.containsKey("utm_campaign"))
            adjustParameters["Campaign"] = utmValues["utm_campaign"] as String
        if (utmValues.containsKey("utm_medium"))
            adjustParameters["Medium"] = utmValues["utm_medium"] as String
        if (utmValues.containsKey("utm_source"))
            adjustParameters["Source"] = utmValues["utm_source"] as String
        adjustHelper.trackEvent("ibj3bo", adjustParameters)
    }

    fun sendOpenApp() {
        adjustHelper.trackEvent("pjpcts")
    }

    fun sendOpenSession(how: String) {
        val adjustParameters = mapOf("How" to how)
        adjustHelper.trackEvent("ksa69v", adjustParameters)
    }

    fun sendCreateAccount(how: String) {
        val adjustParameters = mapOf("How" to how)
        adjustHelper.trackEvent("w5l45l", adjustParameters)
    }

    fun sendLogout() {
        adjustHelper.trackEvent("nvksn0")
    }

    fun sendConnectCast(where: String, code: String) {
        // SessionCode is always sent, while Where is left out when the caller passes an empty
        // string.
        val adjustParameters = mutableMapOf("SessionCode" to code)
        if (where.isNotEmpty())
            adjustParameters["Where"] = where
        adjustHelper.trackEvent("b17xvz", adjustParameters)
    }

    fun sendClickNotification(
        username: String,
        message: String,
        clickTime: String,
        country: String,
        viewType: String,
        songId: String? = null,
        profile: String? = null,
        duoRecord: String? = null
    ) {
        // The five required fields are always sent; the three nullable ones below are added only
        // when non-null, so an empty string still gets its key.
        val adjustParameters =
            mutableMapOf(
                "UserName" to username,
                "Message" to message,
                "ClickTime" to clickTime,
                "ViewType" to viewType,
                "Country" to country
            )
        if (songId != null)
            adjustParameters["SongId"] = songId
        if (profile != null)
            adjustParameters["Name"] = profile
        if (duoRecord != null)
            adjustParameters["RecordingId"] = duoRecord
        adjustHelper.trackEvent("jkdsl8", adjustParameters)
    }

    fun sendSoloOption(where: String, song: ISendableSong) {
        // The song id is sent as its decimal string, alongside the raw name, artist and Where.
        val adjustParameters = mapOf(
            "SongId" to song.id.toString(),
            "Song" to song.name,
            "Artist" to song.artist,
            "Where" to where
        )
        adjustHelper.trackEvent("5y8onv", adjustParameters)
    }

    fun sendSingOptions(
        where: String,
        songId: Long,
        songName: String,
        artistName: String,
        referral: String = "-1"
    ) {
        val adjustParameters = mutableMapOf(
            "Where" to where,
            "SongId" to songId.toString(),
            "Song" to songName,
            "Artist" to artistName
        )
        // "-1" is the default and stands for no referral, so the key is left out; any other value,
        // including an empty string, is sent.
        if (referral != "-1")
            adjustParameters["Referral"] = referral
        adjustHelper.trackEvent("aoz1np", adjustParameters)
    }

    /*
        It sends:
        RecordingType - Audio or Video
        Modal - OffHeadphones, OnHeadphones
        SearchType and Name - only when they are not empty
    */
    fun sendStartRecording(
        hasVideo: Boolean,
        where: String,
        hasHeadphones: Boolean,
        song: ISendableSong,
        profileName: String? = null,
        searchType: String? = null
    ) {
        // For example, hasVideo true with hasHeadphones false gives RecordingType=Video and
        // Modal=OffHeadphones.
        val recordingType = if (hasVideo) "Video" else "Audio"
        val phones = if (hasHeadphones)
            "OnHeadphones" else "OffHeadphones"
        val adjustParameters = mutableMapOf(
            "RecordingType" to recordingType,
            "Where" to where,
            "Modal" to phones,
            "SongId" to song.id.toString(),
            "Song" to song.name
        )
        // Null and empty strings are both skipped; the non-null assertion holds because
        // isNullOrEmpty has just returned false.
        if (searchType.isNullOrEmpty().not())
            adjustParameters["SearchType"] = searchType!!
        if (profileName.isNullOrEmpty().not())
            adjustParameters["Name"] = profileName!!
        adjustHelper.trackEvent("wj3o0s", adjustParameters)
    }

    fun sendPublishRecording(
        recordingId: Long,
        songId: Int,
        songName: String,
        songType: String,
        artistName: String,
        isPrivate: Boolean,
        volume: Double,
        voice: Double,
        isPhotoSet: Boolean,
        description: String,
        hashtags: String,
        profileName: String? = null

    ) {
        // isPrivate true maps to Privacy=Hidden and isPhotoSet false to Type=NoPhoto.
        val modal = if (isPrivate) "Hidden" else "Public"
        val recordingType = if (isPhotoSet) "Photo" else "NoPhoto"
        // toInt drops the fraction toward zero, so a volume of 73.9 is sent as "73" and 0.85 as
        // "0"; voice is handled the same way.
        val adjustParameters = mutableMapOf(
            "RecordingId" to recordingId.toString(),
            "Privacy" to modal,
            "Description" to description,
            "Type" to recordingType,
            "Song" to songName,
            "SongId" to songId.toString(),
            "SongType" to songType,
            "Artist" to artistName,
            "Volume" to volume.toInt().toString(),
            "Voice" to voice.toInt().toString()
        )
        // hashtags is non-null, so only the empty case needs skipping; the Hashtag key is then
        // absent.
        if (hashtags.isNotEmpty())
            adjustParameters["Hashtag"] = hashtags
        if (profileName.isNullOrEmpty().not())
            adjustParameters["Name"] = profileName!!
        adjustHelper.trackEvent("9v4w7n", adjustParameters)
    }

    /*
        It sends:
        ShareTypeVip or ShareType - the social network, depending on isVip
        Name - only when the artist name is not empty
   */
    fun sendShareRecording(
        socialNetwork: String,
        recordingId: Long,
        recordingTime: Double,
        where: String,
        username: String,
        artistName: String? = null,
        isVip: Boolean = false
    ) {
        val tvVipKey = if (isVip) "ShareTypeVip" else "ShareType"
        // recordingTime keeps its Double string form, so 12.0 is sent as "12.0" and 12.5 as
        // "12.5".
        val adjustParameters = mutableMapOf(
            "RecordingId" to recordingId.toString(),
            "Where" to where,
            tvVipKey to socialNetwork,
            "RecordingTime" to recordingTime.toString(),
            "ProfileUser" to username
        )
        if (artistName.isNullOrEmpty().not())
            adjustParameters["Name"] = artistName!!
        adjustHelper.trackEvent("55bm4x", adjustParameters)
    }

    /**
     * The caller's map is passed through unchanged, so its keys and values appear exactly as
     * given.
     */
    fun sendViewHashtag(params: Map<String, String>) {
        adjustHelper.trackEvent("hwk7j8", params)
    }


    // User clicks in a banner
    fun sendClickBanner(hashtag: String) {
        // Both sendClickBanner overloads use the same token; this one sends only Hashtag, while
        // the Song overload sends Song, Artist and SongId, so the set of keys tells the two apart.
        val mpParameters = mapOf(
            "Hashtag" to hashtag
        )
        adjustHelper.trackEvent("jciw6e", mpParameters)
    }

    // User clicks in a banner
    fun sendClickBanner(song: Song) {
        val mpParameters = mapOf(
            "Song" to song.name,
            "Artist" to song.artist,
            "SongId" to song.id.toString()
        )
        adjustHelper.trackEvent("jciw6e", mpParameters)
    }

    fun sendClickTV() {
        // An empty map adds no callback parameters, so this tracks the same way as calling
        // trackEvent with no map.
        val adjustParameters = mutableMapOf<String, String>()
        adjustHelper.trackEvent("gxupyh", adjustParameters)
    }

    fun sendClickFreeTrial(where: String) {
        val adjustParameters = mapOf(
            "Where" to where
        )
        adjustHelper.trackEvent("i71yyb", adjustParameters)
    }

    fun sendClickJoin(params: Map<String, String>) {
        adjustHelper.trackEvent("6s14my", params)
    }

    fun sendTryToPay(
        isMonthly: Boolean,
        fromNotification: Boolean,
        where: String,
        referral: String
    ) {
        // Any non-monthly plan is reported as Year, and fromNotification is sent as "true" or
        // "false".
        val plan = if (isMonthly) "Monthly" else "Year"
        val adjustParameters =
            mutableMapOf(
                "PlanType" to plan,
                "FromNotification" to fromNotification.toString(),
            )
        if (where.isNotEmpty())
            adjustParameters["Where"] = where
        if (referral.isNotEmpty())
            adjustParameters["Referral"] = referral
        adjustHelper.trackEvent("7alg23", adjustParameters)
    }

    fun sendSuccessPayment(
        isMonthly: Boolean,
        orderId: String,
        token: String,
        planId: String,
        serverId: String,
        where: String,
        referral: String
    ) {
        val plan = if (isMonthly) "Monthly" else "Year"
        // planId goes under SubscriptionId and serverId under PlanId; Where and Referral are
        // dropped when empty, as in sendTryToPay.
        val adjustParameters = mutableMapOf(
            "PlanType" to plan,
            "OrderId" to orderId,
            "PurchaseToken" to token,
            "SubscriptionId" to planId,
            "PlanId" to serverId
        )
        if (where.isNotEmpty())
            adjustParameters["Where"] = where
        if (referral.isNotEmpty())
            adjustParameters["Referral"] = referral
        adjustHelper.trackEvent("m0yvk2", adjustParameters)

    }

    fun sendViewMusicBook(where: String) {
        val adjustParameters = mapOf(
            "Where" to where
        )
        adjustHelper.trackEvent("b2g8bu", adjustParameters)
    }

    fun sendBannerGetPremium(
        action: String, where: String
    ) {
        // Both values are sent as given, even when empty.
        val mpParameters = mapOf(
            "Action" to action,
            "Where" to where
        )
        adjustHelper.trackEvent("7aynpm", mpParameters)
    }

}
