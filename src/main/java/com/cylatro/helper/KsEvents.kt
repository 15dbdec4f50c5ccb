/*
 * Forwards analytics events from the app to several tracking back ends, one method per event. Each
 * method passes the same arguments to MPEvents and then AdjustEvents, and a few also pass them to
 * AFEvents last. Because the calls run in that order, an exception from one back end stops the
 * later ones. Most methods fetch each back end's instance on every call; only the first four use
 * the two instances held by the constructor.
 */
package com.cylatro.helper

import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Song

/**
 * The private constructor means instances come only from getInstance.
 */
class KsEvents private constructor(
    private val mpEvents: MPEvents,
    private val adjustEvents: AdjustEvents
) {

    companion object {
        private var INSTANCE: KsEvents? = null

        @JvmStatic
        fun getInstance(): KsEvents {
            // Returns the stored instance when one is set, otherwise a new KsEvents wrapping the
            // MPEvents and AdjustEvents instances.
            return INSTANCE ?: KsEvents(
                MPEvents.getInstance(),
                AdjustEvents.getInstance()
            )
        }
    }

    /**
     * Reports an action on the premium banner and where it appeared, to the two held back ends
     * only.
     */
    fun sendBannerGetPremium(action: String, where: String) {
        mpEvents.sendBannerGetPremium(action, where)
        adjustEvents.sendBannerGetPremium(action, where)
    }

    /**
     * Overloaded for a banner about a hashtag or about a song; both forms reach the same two back
     * ends.
     */
    fun sendClickBanner(hashtag: String) {
        mpEvents.sendClickBanner(hashtag)
        adjustEvents.sendClickBanner(hashtag)
    }

    fun sendClickBanner(song: Song) {
        mpEvents.sendClickBanner(song)
        adjustEvents.sendClickBanner(song)
    }

    fun sendClickFreeTrial(where: String) {
        mpEvents.sendClickFreeTrial(where)
        adjustEvents.sendClickFreeTrial(where)
    }

    /**
     * Takes the profile's name and otherwise behaves like the overload that takes a name.
     */
    fun sendClickJoin(song: ISendableSong, profile: Profile, where: String) {
        sendClickJoin(song, profile.name, where)
    }

    fun sendClickJoin(song: ISendableSong, profileName: String, where: String) {
        // SongId is the id as text, and SongType is VIP when is_vip is true, else Free. For
        // example, id 42 with is_vip false gives SongId 42 and SongType Free. Both back ends get
        // this same map.
        val properties = mapOf(
            "SongId" to "${song.id}",
            "Artist" to song.artist,
            "SongType" to if (song.is_vip) "VIP" else "Free",
            "Name" to profileName,
            "Song" to song.name,
            "Where" to where
        )
        MPEvents.getInstance().sendClickJoin(properties)
        AdjustEvents.getInstance().sendClickJoin(properties)
    }

    /**
     * songId, profile and duoRecord default to null, so callers may omit them; all eight values go
     * unchanged to both back ends.
     */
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
        MPEvents.getInstance().sendClickNotification(
            username, message, clickTime, country,
            viewType, songId, profile, duoRecord)

        AdjustEvents.getInstance().sendClickNotification(
            username, message, clickTime, country,
            viewType, songId, profile, duoRecord
        )
    }

    /**
     * Goes to all three back ends, with AFEvents last.
     */
    fun sendClickTV() {
        MPEvents.getInstance().sendClickTV()
        AdjustEvents.getInstance().sendClickTV()
        AFEvents.getInstance().sendClickTV()
    }

    fun sendConnectCast(where: String, code: String) {
        MPEvents.getInstance().sendConnectCast(where, code)
        AdjustEvents.getInstance().sendConnectCast(where, code)
    }

    /**
     * Also sent to AFEvents, after the other two.
     */
    fun sendCreateAccount(how: String) {
        MPEvents.getInstance().sendCreateAccount(how)
        AdjustEvents.getInstance().sendCreateAccount(how)
        AFEvents.getInstance().sendCreateAccount(how)
    }

    @JvmOverloads
    fun sendInstallApp(utmValues: Map<String, String> = mapOf()) {
        MPEvents.getInstance().sendInstallApp(utmValues)
        AdjustEvents.getInstance().sendInstallApp(utmValues)
    }

    fun sendLogout() {
        MPEvents.getInstance().sendLogout()
        AdjustEvents.getInstance().sendLogout()
    }

    fun sendOpenApp() {
        MPEvents.getInstance().sendOpenApp()
        AdjustEvents.getInstance().sendOpenApp()
    }

    fun sendOpenSession(how: String) {
        MPEvents.getInstance().sendOpenSession(how)
        AdjustEvents.getInstance().sendOpenSession(how)
    }

    /**
     * Passes all twelve values, with profileName defaulting to null, to MPEvents, AdjustEvents and
     * AFEvents in that order.
     */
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
        MPEvents.getInstance().sendPublishRecording(
            recordingId,
            songId,
            songName,
            songType,
            artistName,
            isPrivate,
            volume,
            voice,
            isPhotoSet,
            description,
            hashtags,
            profileName
        )

        AdjustEvents.getInstance().sendPublishRecording(
            recordingId,
            songId,
            songName,
            songType,
            artistName,
            isPrivate,
            volume,
            voice,
            isPhotoSet,
            description,
            hashtags,
            profileName
        )

        AFEvents.getInstance().sendPublishRecording(
            recordingId,
            songId,
            songName,
            songType,
            artistName,
            isPrivate,
            volume,
            voice,
            isPhotoSet,
            description,
            hashtags,
            profileName
        )
    }

    /**
     * artistName defaults to null and isVip to false; only MPEvents and AdjustEvents receive the
     * share.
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
        MPEvents.getInstance().sendShareRecording(
            socialNetwork, recordingId, recordingTime, where, username, artistName, isVip
        )
        AdjustEvents.getInstance().sendShareRecording(
            socialNetwork, recordingId, recordingTime, where, username, artistName, isVip
        )
    }

    /**
     * referral defaults to "-1" when the caller gives none.
     */
    fun sendSingOptions(
        where: String,
        songId: Long,
        songName: String,
        songType: String,
        artistName: String,
        referral: String = "-1"
    ) {
        MPEvents.getInstance().sendSingOptions(where, songId, songName, songType, artistName, referral)
        // AdjustEvents gets the same values except songType, which its call does not take.
        AdjustEvents.getInstance().sendSingOptions(where, songId, songName, artistName, referral)
    }

    /**
     * The song object itself is passed on, not a property map.
     */
    fun sendSoloOption(where: String, song: ISendableSong) {
        MPEvents.getInstance().sendSoloOption(where, song)
        AdjustEvents.getInstance().sendSoloOption(where, song)
    }

    /**
     * Sent to all three back ends; profileName and searchType default to null.
     */
    fun sendStartRecording(
        hasVideo: Boolean,
        where: String,
        hasHeadphones: Boolean,
        song: ISendableSong,
        profileName: String? = null,
        searchType: String? = null
    ) {
        MPEvents.getInstance().sendStartRecording(
            hasVideo, where, hasHeadphones, song, profileName, searchType
        )
        AdjustEvents.getInstance().sendStartRecording(
            hasVideo, where, hasHeadphones, song, profileName, searchType
        )
        AFEvents.getInstance().sendStartRecording(
            hasVideo, where, hasHeadphones, song, profileName, searchType
        )
    }

    /**
     * A successful payment goes to all three back ends with the same seven values.
     */
    fun sendSuccessPayment(
        isMonthly: Boolean,
        orderId: String,
        token: String,
        planId: String,
        serverId: String,
        where: String,
        referral: String
    ) {
        MPEvents.getInstance().sendSuccessPayment(
            isMonthly, orderId, token, planId, serverId, where, referral
        )
        AdjustEvents.getInstance().sendSuccessPayment(
            isMonthly, orderId, token, planId, serverId, where, referral
        )
        AFEvents.getInstance().sendSuccessPayment(
            isMonthly, orderId, token, planId, serverId, where, referral
        )
    }

    /**
     * A payment attempt reaches only MPEvents and AdjustEvents, unlike sendSuccessPayment.
     */
    fun sendTryToPay(
        isMonthly: Boolean,
        fromNotification: Boolean,
        where: String,
        referral: String
    ) {
        MPEvents.getInstance().sendTryToPay(isMonthly, fromNotification, where, referral)
        AdjustEvents.getInstance().sendTryToPay(isMonthly, fromNotification, where, referral)
    }

    /**
     * Builds a map with Name holding the hashtag and Where holding the given location string.
     */
    fun sendViewHashtag(hashtag: String, where: String) {
        val properties = mapOf("Name" to hashtag, "Where" to where)
        MPEvents.getInstance().sendViewHashtag(properties)
        AdjustEvents.getInstance().sendViewHashtag(properties)
    }

    /**
     * Sends only the where value to both back ends.
     */
    fun sendViewMusicBook(where: String) {
        MPEvents.getInstance().sendViewMusicBook(where)
        AdjustEvents.getInstance().sendViewMusicBook(where)
    }
}
