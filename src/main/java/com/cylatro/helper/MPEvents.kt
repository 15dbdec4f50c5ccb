/*
 * Turns app actions into named analytics events: each send method builds a string-keyed property
 * map from its arguments and passes it, with a fixed event name, to the Mixpanel wrapper held in
 * mpInstance. getInstance creates one shared MPEvents lazily and destroyInstance drops it, and the
 * wrapper is fetched only when an instance is built. The methods stand alone. The exceptions are a
 * few overloads that unpack entity or upload-library objects and forward to a fuller variant, and
 * getEnumName, which turns a tab id into a label for PickSong. Many optional properties are left
 * out when absent, but the test varies by method: some check only for null, some only for empty,
 * and some for both.
 */
package com.cylatro.helper

import android.util.Size

import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Song
import com.cylatro.presentation.activity.Mixpanel

import java.io.PrintWriter
import java.io.StringWriter

import kotlin.math.roundToInt

import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse

import org.json.JSONObject

/**
 * Holds no state besides the tracker reference, so the send methods can be called in any order and
 * do not affect one another.
 */
class MPEvents {
    /**
     * Resolved once, in the constructor. After destroyInstance, the next getInstance call builds a
     * new MPEvents, which calls Mixpanel.getInstance() again. A reference held from before keeps
     * the tracker it was built with.
     */
    val mpInstance: Mixpanel = Mixpanel.getInstance()

    companion object {
        // getInstance fills this lazily and destroyInstance clears it. Null means no instance has
        // been built since start or since the last destroy.
        private var INSTANCE: MPEvents? = null
        // Builds the instance on the first call after start, or after destroyInstance, and returns
        // that same object on later calls. Callers that cached an older reference keep using it
        // even after destroyInstance.
        @JvmStatic
        fun getInstance(): MPEvents {
            if (INSTANCE == null) {
                INSTANCE = MPEvents()
            }
            return INSTANCE!!
        }

        // Only drops the shared reference, so the next getInstance creates a fresh object. Nothing
        // is flushed or closed here.
        @JvmStatic
        fun destroyInstance() {
            INSTANCE = null
        }
    }

    /**
     * Scans TabEnum.values() in declaration order and returns the eventName of the first entry
     * whose id matches, so if two entries shared an id, the earlier one would win. An id that
     * matches no entry falls back to the UNINITIALIZED entry's label instead of throwing.
     */
    private fun getEnumName(tabId: Int): String {
        TabEnum.values().forEach { tab ->
            if (tab.id == tabId) return tab.eventName
        }
        return TabEnum.UNINITIALIZED.eventName
    }

    // region ---- Simple events -----------------------------------------------------
    fun sendClickFaq() {
        // The methods in this region send a fixed event name with either no properties or a few
        // properties copied straight from the arguments. Numeric ids are turned into decimal text,
        // because every property value is a String.
        mpInstance.trackEventWithName("ClickFaqs")
    }

    fun sendOpenApp() {
        mpInstance.trackEventWithName("OpenApp")
    }

    fun sendViewBrowse() {
        mpInstance.trackEventWithName("ViewBrowse")
    }

    fun sendViewRecentActivity() {
        mpInstance.trackEventWithName("ViewRecentActivity")
    }

    fun sendLoadProfile() {
        // The Ks518 prefix is part of the event name and is sent as written. Each Load and Loaded
        // pair below is two separate events, so marking both the start and the finish needs two
        // calls.
        mpInstance.trackEventWithName("Ks518LoadProfile")
    }

    fun sendLoadedProfile() {
        mpInstance.trackEventWithName("Ks518LoadedProfile")
    }

    fun sendLoadRecordings() {
        mpInstance.trackEventWithName("Ks518LoadRecordings")
    }

    fun sendLoadedRecordings() {
        mpInstance.trackEventWithName("Ks518LoadedRecordings")
    }

    fun sendViewMusicBook(where: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Where"] = where
        mpInstance.trackEventWithName("ViewMusicBook", mapSendProperties)
    }

    fun sendExitSong() {
        mpInstance.trackEventWithName("ExitSong")
    }

    fun sendViewArtist(artistId: Long) {
        val mapSendProperties = hashMapOf<String, String>()
        // The id is sent as its decimal text, so 42L becomes "42".
        mapSendProperties["ArtistId"] = artistId.toString()
        mpInstance.trackEventWithName("ViewArtist", mapSendProperties)
    }

    fun sendViewFavoriteSongs() {
        mpInstance.trackEventWithName("ViewFavoriteSongs")
    }

    fun sendViewFavoriteArtist() {
        mpInstance.trackEventWithName("ViewFavoriteArtist")
    }
    fun sendViewFavoritePlaylist() {
        mpInstance.trackEventWithName("ViewFavoritePlaylist")
    }

    fun sendViewPlaylist(playlistId: Long) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["PlaylistId"] = playlistId.toString()
        mpInstance.trackEventWithName("ViewPlaylist", mapSendProperties)
    }

    fun sendViewAccount() {
        mpInstance.trackEventWithName("ViewAccount")
    }
    fun sendClickTerms() {
        mpInstance.trackEventWithName("ClickTerms")
    }

    fun sendViewHiddenRecording() {
        mpInstance.trackEventWithName("ViewHiddenRecording")
    }

    fun sendViewSearch(where: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Where"] = where
        mpInstance.trackEventWithName("ViewSearch", mapSendProperties)
    }

    @JvmOverloads
    fun sendViewFeed(where: String? = null) {
        // With where null, the event is still sent, just with an empty property map. Only null is
        // tested, so an empty string is kept and sent as an empty Where.
        val mapSendProperties = mutableMapOf<String, String>()
        where?.let {
            mapSendProperties["Where"] = it
        }
        mpInstance.trackEventWithName("ViewFeed", mapSendProperties)
    }

    /**
     * All three values are sent as given, with no null or empty checks.
     */
    fun sendViewRecordTrend(user: String, song: String, artist: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["User"] = user
        mapSendProperties["Song"] = song
        mapSendProperties["Artist"] = artist
        mpInstance.trackEventWithName("ViewRecordTrend", mapSendProperties)
    }

    /**
     * The caller's map is passed through unchanged, so its keys become the property names. Nothing
     * is added or checked here, and sendClickJoin below works the same way.
     */
    fun sendViewHashtag(params: Map<String, String>) {
        mpInstance.trackEventWithName("ViewHashtag", params)
    }

    fun sendViewFollowActivity() {
        mpInstance.trackEventWithName("ViewFollowActivity")
    }

    @JvmOverloads
    fun sendWhatsappHelp(where: String? = null, type: String? = null) {
        val mapSendProperties = mutableMapOf<String, String>()
        // isNullOrEmpty drops both null and empty strings, so calling with no arguments sends
        // WhatsappHelp with no properties at all. The check also smart-casts each value to String
        // for the assignment.
        if (!where.isNullOrEmpty()) {
            mapSendProperties["Where"] = where
        }
        if (!type.isNullOrEmpty()) {
            mapSendProperties["Type"] = type
        }
        mpInstance.trackEventWithName("WhatsappHelp", mapSendProperties)
    }

    fun sendViewProfileTop(user: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["User"] = user
        mpInstance.trackEventWithName("ViewProfileTop", mapSendProperties)
    }

    fun sendViewProfileTrend(user: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["User"] = user
        // The event label sent here is ViewProfileTrending, which is longer than the method name
        // suggests.
        mpInstance.trackEventWithName("ViewProfileTrending", mapSendProperties)
    }

    /**
     * Joins the changed fields with a pipe, always in the order Name, Nickname, Bio, Photo. For
     * example, changing the name and photo gives "Name|Photo". The username flag is reported as
     * Nickname. If nothing changed, the event is still sent, with Type as an empty string.
     */
    fun sendEditInfo(hasChangedName: Boolean, hasChangedUsername: Boolean, hasChangedBio: Boolean, hasChangedPhoto: Boolean) {
        val mapSendProperties = hashMapOf<String, String>()
        val fields = mutableListOf<String>()
        if (hasChangedName) fields.add("Name")
        if (hasChangedUsername) fields.add("Nickname")
        if (hasChangedBio) fields.add("Bio")
        if (hasChangedPhoto) fields.add("Photo")
        var onlyFields = ""
        fields.forEach { f ->
            onlyFields = "$onlyFields$f|"
        }
        // Each field was appended with a trailing pipe, so when any field was added the last
        // character is a separator and is dropped here. On the empty case dropLast is skipped, and
        // the string stays empty.
        if (onlyFields.length > 0) onlyFields = onlyFields.dropLast(1)

        mapSendProperties["Type"] = onlyFields
        mpInstance.trackEventWithName("EditInfo", mapSendProperties)
    }

    fun sendLogout() {
        mpInstance.trackEventWithName("Logout")
    }

    fun sendStartAgain() {
        mpInstance.trackEventWithName("StartAgain")
    }

    fun sendVideoPaused() {
        mpInstance.trackEventWithName("VideoPaused")
    }

    fun sendMoreProfiles() {
        mpInstance.trackEventWithName("MoreProfiles")
    }

    fun sendMoreArtists() {
        mpInstance.trackEventWithName("MoreArtists")
    }

    fun sendMoreSongs() {
        mpInstance.trackEventWithName("MoreSongs")
    }

    fun sendMoreHashtags() {
        mpInstance.trackEventWithName("MoreHashtags")
    }

    fun sendNextTutorial() {
        mpInstance.trackEventWithName("NextTutorialCollab")
    }

    fun sendSkipTutorial() {
        mpInstance.trackEventWithName("SkipTutorialCollab")
    }

    fun sendHowToConnect() {
        mpInstance.trackEventWithName("HowToConnect")
    }

    fun sendClickTV() {
        // The map is created empty and nothing is added to it, so ClickTv carries no properties
        // from here.
        val mapSendProperties = mutableMapOf<String, String>()
        mpInstance.trackEventWithName("ClickTv", mapSendProperties)
    }

    fun sendClickJoin(params: Map<String, String>) {
        mpInstance.trackEventWithName("ClickJoin", params)
    }

    // endregion

    // region ---- Properties events -----------------------------------------------------
    @JvmOverloads
    fun sendDeleteRecording(where: String? = null) {
        // Only null is tested here, so an empty where is still sent as an empty Where property.
        // sendWhatsappHelp behaves differently and drops empty values.
        val mapSendProperties = mutableMapOf<String, String>()
        if (where != null) {
            mapSendProperties["Where"] = where
        }
        mpInstance.trackEventWithName("DeleteRecording", mapSendProperties)
    }

    fun sendAppOnBackground(window: String) {
        mpInstance.trackEventWithName("AppOnBackground", mapOf("Window" to window))
    }

    fun sendSetFilter(filterType: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["FilterType"] = filterType
        mpInstance.trackEventWithName("SetFilter", mapSendProperties)
    }

    /**
     * The camera flag goes as the label On or Off rather than true or false.
     */
    fun sendSetCamera(isOn: Boolean) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Status"] = if (isOn) "On" else "Off"
        mpInstance.trackEventWithName("SetCamera", mapSendProperties)
    }

    fun sendSearchPerformed(hasSucceed: Boolean, content: String) {
        val mapSendProperties = hashMapOf<String, String>()
        // The boolean is sent as one of two labels, and the search text goes under Content exactly
        // as given, including an empty string.
        mapSendProperties["Successful"] = if (hasSucceed) "SuccessSearch" else "FailSearch"
        mapSendProperties["Content"] = content
        mpInstance.trackEventWithName("SearchPerformed", mapSendProperties)
    }

    @JvmOverloads
    fun sendSkipPopup(popupHeader: String, viewType: String, where: String, songName: String? = null, profileName: String? = null) {
        val mapSendProperties = mutableMapOf<String, String>()
        mapSendProperties["Message"] = popupHeader
        mapSendProperties["ViewType"] = viewType
        mapSendProperties["Where"] = where
        // Name and SongName are added only when non-null. An empty string passes this check and is
        // sent.
        if (profileName != null) mapSendProperties["Name"] = profileName
        if (songName != null) mapSendProperties["SongName"] = songName
        mpInstance.trackEventWithName("SkipPopUp", mapSendProperties)
    }

    fun sendSingSong(song: Song) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["SongId"] = song.id.toString()
        mapSendProperties["SongName"] = song.name
        mpInstance.trackEventWithName("SingSong", mapSendProperties)
    }

    /**
     * Reason is built only when both lists are non-empty, by walking selected and taking the
     * option at the same index. For options ["Slow","Crash","Ads"] and selected [true,false,true],
     * Reason is "Slow|Ads". Each true index is read from options, so selected must not be longer
     * than options. Options past the end of selected are ignored.
     */
    fun sendUserFeedback(
        type: String,
        options: List<String> = listOf(),
        selected: List<Boolean> = listOf()
    ) {

        val mapSendProperties = hashMapOf<String, String>()
        var choiceChecked = ""
        if (options.isNotEmpty() && selected.isNotEmpty()) {
            // Joins the selected options with "|"
            selected.forEachIndexed { index, b ->
                if (b) {
                    choiceChecked += "${options[index]}|"
                }
            }
            // Strips the trailing pipe left by the loop. When no option was selected, the string
            // stays empty and Reason is still sent as an empty value.
            if (choiceChecked.isNotEmpty()) {
                choiceChecked = choiceChecked.substring(0, choiceChecked.length - 1)
            }
            mapSendProperties["Reason"] = choiceChecked
        }

        mapSendProperties["Type"] = type
        mpInstance.trackEventWithName("UserFeedback", mapSendProperties)
    }

    fun sendErrorApp(type: String) {
        val mapSendProperties = mapOf("Type" to type)
        mpInstance.trackEventWithName("ErrorApp", mapSendProperties)
    }

    fun sendPlayerFrozenError(
        songId: Long,
        songName: String,
        position: Long,
        isRecording: Boolean,
        isCameraActive: Boolean,
        singMode: SingModeEnum
    ) {

        val mapSendProperties = mutableMapOf<String, String>()
        mapSendProperties["SongId"] = songId.toString()
        mapSendProperties["Song"] = songName
        mapSendProperties["ElapsedTime"] = position.toString()
        mapSendProperties["IsRecording"] = isRecording.toString()
        mapSendProperties["IsCameraActive"] = isCameraActive.toString()
        // singMode.name is the enum constant's declared name, so renaming a SingModeEnum entry
        // changes the value sent.
        mapSendProperties["RecordingType"] = singMode.name

        mpInstance.trackEventWithName("PlayerFrozenError", mapSendProperties)
    }

    /**
     * isMonthly false is reported as Year. The planId argument is sent under SubscriptionId and
     * serverId under PlanId, so callers must pass them in that order. Where and Referral are
     * omitted when empty, and the purchase token is sent as given.
     */
    fun sendSuccessPayment(isMonthly: Boolean, orderId: String, token: String, planId: String,
                           serverId: String, where: String, referral: String) {
        val mapSendProperties = mutableMapOf<String, String>()
        mapSendProperties["PlanType"] = if (isMonthly) "Monthly" else "Year"
        mapSendProperties["OrderId"] = orderId
        mapSendProperties["PurchaseToken"] = token
        mapSendProperties["SubscriptionId"] = planId
        mapSendProperties["PlanId"] = serverId

        if (where.isNotEmpty()) {
            mapSendProperties["Where"] = where
        }

        if (referral.isNotEmpty()) {
            mapSendProperties["Referral"] = referral
        }

        mpInstance.trackEventWithName("SuccessPayment", mapSendProperties)
    }

    fun sendTryToPay(isMonthly: Boolean, fromNotification: Boolean, where: String, referral: String) {
        val mapSendProperties = mutableMapOf<String, String>()
        mapSendProperties["PlanType"] = if (isMonthly) "Monthly" else "Year"
        // PlanType uses the same labels as sendSuccessPayment. FromNotification goes as the text
        // "true" or "false".
        mapSendProperties["FromNotification"] = fromNotification.toString()

        if (where.isNotEmpty()) {
            mapSendProperties["Where"] = where
        }

        if (referral.isNotEmpty()) {
            mapSendProperties["Referral"] = referral
        }

        mpInstance.trackEventWithName("TryToPay", mapSendProperties)
    }

    fun sendViewPayment(where: String, referral: String) {
        val mapSendProperties = mutableMapOf<String, String>()
        // Where is always set here, even when empty. Referral, by contrast, is added only when
        // non-empty.
        mapSendProperties["Where"] = where

        if (referral.isNotEmpty()) {
            mapSendProperties["Referral"] = referral
        }
        mpInstance.trackEventWithName("ViewPayment", mapSendProperties)
    }

    fun sendGetTickets(title: String) {
        val mapSendProperties = mapOf("Title" to title)
        mpInstance.trackEventWithName("GetTickets", mapSendProperties)
    }

    fun sendViewSocials(profileId: String, type: String, where: String) {
        // The profile id goes under ArtistId and the event is named ViewRRSS. A read-only mapOf is
        // enough because nothing is added afterwards.
        val mapSendProperties = mapOf(
            "ArtistId" to profileId,
            "Type" to type,
            "Where" to where
        )
        mpInstance.trackEventWithName("ViewRRSS", mapSendProperties)
    }

    /**
     * Sends the same six properties as sendDislikeRecording, so only the event name tells the two
     * apart. Both ids are sent as decimal text.
     */
    fun sendLikeRecording(where: String, recordingId: Long, songId: Long, songName: String, type: String, name: String) {
        val mapSendProperties = mapOf(
            "Where" to where,
            "RecordId" to recordingId.toString(),
            "SongId" to songId.toString(),
            "Song" to songName,
            "Type" to type,
            "Name" to name
        )
        mpInstance.trackEventWithName("LikeRecording", mapSendProperties)
    }

    fun sendDislikeRecording(where: String, recordingId: Long, songId: Long, songName: String, type: String, name: String) {
        val mapSendProperties = mapOf(
            "Where" to where,
            "RecordId" to recordingId.toString(),
            "SongId" to songId.toString(),
            "Song" to songName,
            "Type" to type,
            "Name" to name
        )
        mpInstance.trackEventWithName("DislikeRecording", mapSendProperties)
    }

    fun sendRemoveFromArtist(id: Long, artistName: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Id"] = id.toString()
        mapSendProperties["ArtistName"] = artistName
        mpInstance.trackEventWithName("RemoveFromArtist", mapSendProperties)
    }

    fun sendAddToArtist(id: Long, artistName: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Id"] = id.toString()
        mapSendProperties["ArtistName"] = artistName
        mpInstance.trackEventWithName("AddToArtist", mapSendProperties)
    }

    /**
     * The favorite variants add a Where property that the playlist variants lack. All four add,
     * remove, favorite and playlist methods send the numeric id as text under Id.
     */
    fun sendRemoveFromFavorites(id: Long, playlistName: String, where: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Id"] = id.toString()
        mapSendProperties["PlaylistName"] = playlistName
        mapSendProperties["Where"] = where
        mpInstance.trackEventWithName("RemoveFromFavorite", mapSendProperties)
    }

    fun sendRemoveFromPlaylist(id: Long, playlistName: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Id"] = id.toString()
        mapSendProperties["PlaylistName"] = playlistName
        mpInstance.trackEventWithName("RemoveFromPlaylist", mapSendProperties)
    }

    fun sendAddToFavorite(id: Long, playlistName: String, where: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Id"] = id.toString()
        mapSendProperties["PlaylistName"] = playlistName
        mapSendProperties["Where"] = where
        mpInstance.trackEventWithName("AddToFavorite", mapSendProperties)
    }

    fun sendAddToPlaylist(id: Long, playlistName: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["Id"] = id.toString()
        mapSendProperties["PlaylistName"] = playlistName
        mpInstance.trackEventWithName("AddToPlaylist", mapSendProperties)
    }

    /**
     * A null jsonNode is sent as an empty Json string. A present one is serialised with
     * JSONObject.toString, so the whole object travels in a single property.
     */
    fun sendLoadFbUserData(id: String, firstName: String, lastName: String, email: String, jsonNode: JSONObject?) {
        val mapSendProperties = mapOf(
            "Id" to id,
            "FirstName" to firstName,
            "LastName" to lastName,
            "Email" to email,
            "Json" to (jsonNode?.toString() ?: "")
        )
        mpInstance.trackEventWithName("LoadFbUserData", mapSendProperties)
    }

    fun sendLanguageChanged(oldLang: String, newLang: String) {
        val mapSendProperties = mapOf(
            "PreviousLanguage" to oldLang,
            "NewLanguage" to newLang
        )
        mpInstance.trackEventWithName("ChangeLanguage", mapSendProperties)
    }

    fun sendJoinOption(profile: Profile) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["UserId"] = profile.id
        // The premium flag becomes a label. profile.id is stored without conversion, so it must
        // already be a String.
        mapSendProperties["User"] = if (profile.premium) "Premium" else "No Premium"
        mpInstance.trackEventWithName("JoinOption", mapSendProperties)
    }

    /**
     * Forwards with the UNINITIALIZED tab id, which makes the fuller overload skip the Tab
     * property. Passing a Song there compiles only because Song is an ISendableSong.
     */
    fun sendPickSong(song: Song, where: String) {
        sendPickSong(song, where, TabEnum.UNINITIALIZED.id)
    }

    fun sendPickSong(song: ISendableSong, where: String, tabId: Int) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["IdSong"] = song.id.toString()
        mapSendProperties["Name"] = song.name
        mapSendProperties["Artist"] = song.artist
        // is_vip chooses between the VIP and Free labels. The other song events below use the same
        // mapping.
        mapSendProperties["SongType"] = if (song.is_vip) "VIP" else "Free"
        mapSendProperties["Where"] = where

        // Tab is left out only for the UNINITIALIZED id. Any other id is looked up by getEnumName,
        // so an id that matches no tab is still sent, labelled with UNINITIALIZED's event name.
        if (tabId != TabEnum.UNINITIALIZED.id) {
            mapSendProperties["Tab"] = getEnumName(tabId)
        }

        mpInstance.trackEventWithName("PickSong", mapSendProperties)
    }

    fun sendClickBanner(song: Song) {
        val mapSendProperties = mapOf(
            "Song" to song.name,
            "Artist" to song.artist,
            "SongId" to song.id.toString()
        )
        mpInstance.trackEventWithName("ClickBanner", mapSendProperties)
    }

    fun sendBannerGetPremium(action: String, where: String) {
        val mapSendProperies = mapOf(
            "Action" to action,
            "Where" to where
        )

        mpInstance.trackEventWithName("BannerGetPremium", mapSendProperies)
    }

    fun sendJoinArtist(song: ISendableSong, where: String) {
        val mapSendProperties = mapOf(
            "SongId" to song.id.toString(),
            "Song" to song.name,
            "Where" to where
        )
        mpInstance.trackEventWithName("JoinArtist", mapSendProperties)
    }

    /**
     * Both numeric ids go as decimal text, and the user is sent under UserProfile.
     */
    fun sendClickSongFeed(where: String, song: String, artist: String, songId: Long, recordId: Long, user: String) {
        val mapSendProperties = mapOf(
            "Where" to where,
            "Song" to song,
            "Artist" to artist,
            "SongId" to songId.toString(),
            "UserProfile" to user,
            "RecordId" to recordId.toString()
        )
        mpInstance.trackEventWithName("ClickSongFeed", mapSendProperties)
    }

    /**
     * The key for the username depends on isVerified: verified profiles go under ArtistProfile and
     * all others under UserProfile, so exactly one of the two keys is present.
     */
    fun sendClickUserProfile(username: String, fromWhere: String, recordingId: Long, songId: Long, isVerified: Boolean) {
        val mapSendProperties = mapOf(
            (if (isVerified) "ArtistProfile" else "UserProfile") to username,
            "Where" to fromWhere,
            "RecordingId" to recordingId.toString(),
            "SongId" to songId.toString()
        )

        mpInstance.trackEventWithName("ClickUserProfile", mapSendProperties)
    }

    /**
     * reposterId is sent under ArtistId, and the repost pair is added only when it is non-empty.
     * repostId alone is never checked, so a repost with an empty reposter id is reported as a
     * plain selection.
     */
    @JvmOverloads
    fun sendSelectRecording(recordingId: Long, where: String, reposterId: String = "", repostId: Long = 0) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["RecordingId"] = recordingId.toString()
        mapSendProperties["Where"] = where

        if (reposterId.isNotEmpty()) {
            mapSendProperties["ArtistId"] = reposterId
            mapSendProperties["Repost"] = repostId.toString()
        }
        mpInstance.trackEventWithName("SelectRecording", mapSendProperties)
    }

    @JvmOverloads
    fun sendFollowUser(where: String, type: String, profileName: String) {
        val mapSendProperties = mutableMapOf(
            "Where" to where,
            "Type" to type,
            "Name" to profileName
        )
        mpInstance.trackEventWithName("FollowUser", mapSendProperties)
    }

    @JvmOverloads
    fun sendUnfollowUser(where: String, type: String, profileName: String) {
        val mapSendProperties = mutableMapOf(
            "Where" to where,
            "Type" to type,
            "Name" to profileName
        )
        mpInstance.trackEventWithName("UnfollowUser", mapSendProperties)
    }

    fun sendConnectCast(where: String?, code: String) {
        // SessionCode is always present. Where is added only when it is neither null nor empty.
        val mapSendProperties = mutableMapOf("SessionCode" to code)
        if(!where.isNullOrEmpty()) {
            mapSendProperties["Where"] = where
        }
        mpInstance.trackEventWithName("ConnectCast", mapSendProperties)
    }

    /**
     * Uses the same property layout as sendSkipPopup but sends under SingPopUp. Each optional
     * value is added through let, so only null keeps a property out; an empty string is still
     * sent.
     */
    @JvmOverloads
    fun sendSingPopup(popupHeader: String, viewType: String, where: String, songName: String? = null, profileName: String? = null) {
        val mapSendProperties = mutableMapOf(
            "Message" to popupHeader,
            "ViewType" to viewType,
            "Where" to where
        )
        profileName?.let { mapSendProperties["Name"] = it }
        songName?.let { mapSendProperties["SongName"] = it }
        mpInstance.trackEventWithName("SingPopUp", mapSendProperties)
    }

    /**
     * RecordingType and Modal come from the two flags; for example, hasVideo false and
     * hasHeadphones true give Audio and OnHeadphones. The song fields are copied from the
     * ISendableSong. SearchType and Name are added only when they are neither null nor empty.
     */
    fun sendStartRecording(
        hasVideo: Boolean,
        where: String,
        hasHeadphones: Boolean,
        song: ISendableSong,
        profileName: String? = null,
        searchType: String? = null
    ) {
        val mapSendProperties = mutableMapOf(
            "RecordingType" to (if (hasVideo) "Video" else "Audio"),
            "Where" to where,
            "Modal" to (if (hasHeadphones) "OnHeadphones" else "OffHeadphones")
        )
        mapSendProperties["SongId"] = song.id.toString()
        mapSendProperties["Song"] = song.name
        mapSendProperties["Artist"] = song.artist
        mapSendProperties["SongType"] = if(song.is_vip) "VIP" else "Free"
        if(!searchType.isNullOrEmpty()) {
            mapSendProperties["SearchType"] = searchType
        }
        if(!profileName.isNullOrEmpty()) {
            mapSendProperties["Name"] = profileName
        }
        mpInstance.trackEventWithName("StartRecording", mapSendProperties)
    }

    /**
     * RecordingTime is the recorded share of the song as an unrounded float percentage, so 30 of
     * 120 seconds is sent as "25.0". The division is done in Float, so a zero totalDuration gives
     * infinite or NaN text rather than an exception.
     */
    fun sendPostProduction(currentDuration: Float, totalDuration: Float, song: ISendableSong, where: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["RecordingTime"] = (currentDuration / totalDuration * 100).toString()
        mapSendProperties["Where"] = where
        mapSendProperties["SongId"] = song.id.toString()
        mapSendProperties["SongName"] = song.name
        mapSendProperties["SongType"] = if (song.is_vip) "VIP" else "Free"

        mpInstance.trackEventWithName("PostProduction", mapSendProperties)
    }

    fun sendFinishRecording(
        currentDuration: Float,
        totalDuration: Float,
        song: ISendableSong,
        where: String,
        profileName: String? = null
    ) {
        // Unlike sendPostProduction, this percentage is truncated to a whole number. For example,
        // 29 of 120 seconds is 24.17 percent and is sent as "24".
        val mapSendProperties = mutableMapOf(
            "RecordingTime" to (currentDuration / totalDuration * 100).toInt().toString(),
            "Where" to where,
            "SongId" to song.id.toString(),
            "SongName" to song.name,
            "SongType" to (if (song.is_vip) "VIP" else "Free")
        )
        if (!profileName.isNullOrEmpty()) {
            mapSendProperties["Name"] = profileName
        }

        mpInstance.trackEventWithName("FinishRecording", mapSendProperties)
    }

    /**
     * Volume and Voice are truncated toward zero before sending, so 87.9 becomes "87". Hashtag is
     * left out when empty and Name when null or empty, while Description is always sent, even when
     * blank.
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
        val mapSendProperties = mutableMapOf(
            "RecordingId" to recordingId.toString(),
            "Privacy" to (if (isPrivate) "Hidden" else "Public"),
            "Description" to description,
            "Type" to (if (isPhotoSet) "Photo" else "NoPhoto"),
            "Song" to songName,
            "SongId" to songId.toString(),
            "SongType" to songType,
            "Artist" to artistName,
            "Volume" to volume.toInt().toString(),
            "Voice" to voice.toInt().toString()
        )
        if (hashtags.isNotEmpty()) {
            mapSendProperties["Hashtag"] = hashtags
        }
        if (!profileName.isNullOrEmpty()) {
            mapSendProperties["Name"] = profileName
        }

        mpInstance.trackEventWithName("PublishRecording", mapSendProperties)
    }

    /**
     * Speed goes as Float text, so 1.5f becomes "1.5".
     */
    fun sendDifferentAnimationSpeed(speed: Float) {
        mpInstance.trackEventWithName("DifferentAnimationSpeed", mapOf("Speed" to speed.toString()))
    }

    fun sendCropRecording(startTime: Float, endTime: Float, totalDuration: Float, songId: Int, songName: String) {
        val mapSendProperties = hashMapOf<String, String>()
        // RecordingTime is the kept span as a rounded whole percentage of the total. For example,
        // start 10, end 40 and total 120 give 30/120*100 = 25. roundToInt throws on NaN, which a
        // zero span over a zero totalDuration would produce.
        mapSendProperties["RecordingTime"] = (((endTime - startTime) / totalDuration) * 100).roundToInt().toString()
        mapSendProperties["SongId"] = songId.toString()
        mapSendProperties["SongName"] = songName

        mpInstance.trackEventWithName("CropRecording", mapSendProperties)
    }

    /**
     * The default "-1" means there is no referral. Referral is added for any other value,
     * including an empty string.
     */
    fun sendSingOptions(where: String, songId: Long, songName: String, songType: String, artistName: String, referral: String = "-1") {
        val mapSendProperties = mutableMapOf(
           "Where" to where,
           "SongId" to songId.toString(),
           "Song" to songName,
           "SongType" to songType,
           "Artist" to artistName
        )

        if(referral != "-1") {
            mapSendProperties["Referral"] = referral
        }

        mpInstance.trackEventWithName("SingOptions", mapSendProperties)
    }

    fun sendCreateAccount(how: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["How"] = how
        mpInstance.trackEventWithName("CreateAccount", mapSendProperties)
    }

    fun sendOpenSession(how: String) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["How"] = how
        mpInstance.trackEventWithName("OpenSession", mapSendProperties)
    }

    /**
     * Success is always sent as given. Email and Message appear only when non-empty, so the
     * defaults add nothing.
     */
    fun sendForgotPassword(success: String, email: String = "", message: String = "") {
        val mapSendProperties = mutableMapOf("Success" to success)
        if (email.isNotEmpty()) {
            mapSendProperties["Email"] = email
        }
        if (message.isNotEmpty()) {
            mapSendProperties["Message"] = message
        }
        mpInstance.trackEventWithName("ForgotPassword", mapSendProperties)
    }

    /**
     * Copies up to three UTM entries into Source, Medium and Campaign, each only when its key is
     * present. Other keys in the map are ignored, and the default empty map sends InstallApp with
     * no properties.
     */
    @JvmOverloads
    fun sendInstallApp(utmValues: Map<String, String> = mapOf()) {
        val mapSendProperties = hashMapOf<String, String>()
        if (utmValues.containsKey("utm_source")) {
            mapSendProperties["Source"] = utmValues["utm_source"] as String
        }
        if (utmValues.containsKey("utm_medium")) {
            mapSendProperties["Medium"] = utmValues["utm_medium"] as String
        }
        if (utmValues.containsKey("utm_campaign")) {
            mapSendProperties["Campaign"] = utmValues["utm_campaign"] as String
        }
        mpInstance.trackEventWithName("InstallApp", mapSendProperties)
    }

    fun sendTrySing(songId: Int, songName: String, singOption: SingModeEnum) {
        val mapSendProperties = hashMapOf<String, String>()
        mapSendProperties["SongId"] = songId.toString()
        mapSendProperties["SongName"] = songName
        // Each mode is reported by its own label, for example SINGLE as Solo, rather than by the
        // enum constant name that sendPlayerFrozenError uses.
        when (singOption) {
            SingModeEnum.SINGLE -> mapSendProperties["SingOption"] = "Solo"
            SingModeEnum.DUET -> mapSendProperties["SingOption"] = "Duet"
            SingModeEnum.JOIN -> mapSendProperties["SingOption"] = "Join"
        }
        mpInstance.trackEventWithName("TryToSing", mapSendProperties)
    }

    /**
     * The social network value is stored under ShareTypeVip when isVip is true and under ShareType
     * otherwise, so only one of the two keys appears. Name is added only for a non-null, non-empty
     * artistName. recordingTime is sent as Double text, so 12.0 stays "12.0".
     */
    fun sendShareRecording(socialNetwork: String, recordingId: Long, recordingTime: Double, where: String, username: String, artistName: String? = null, isVip: Boolean = false) {
        val mapSendProperties = mutableMapOf(
            "RecordingId" to recordingId.toString(),
            "Where" to where,
            (if (isVip) "ShareTypeVip" else "ShareType") to socialNetwork,
            "RecordingTime" to recordingTime.toString(),
            "ProfileUser" to username
        )
        artistName?.let { if(it.isNotEmpty()) mapSendProperties["Name"] = it  }
        mpInstance.trackEventWithName("ShareRecording", mapSendProperties)
    }

    fun sendSoloOption(where: String, song: ISendableSong) {
        val mapSendProperties = mapOf(
            "SongId" to song.id.toString(),
            "Song" to song.name,
            "Artist" to song.artist,
            "SongType" to (if (song.is_vip) "VIP" else "Free"),
            "Where" to where
        )
        mpInstance.trackEventWithName("SoloOption", mapSendProperties)
    }

    fun sendUploadStart(recordingId: Long, uploadSize: Long) {
        val mapSendProperties = mutableMapOf<String, String>()
        mapSendProperties["RecordingId"] = recordingId.toString()
        // Bytes are converted to decimal megabytes by dividing by one million as a Double, so
        // 2,500,000 bytes are sent as "2.5".
        mapSendProperties["UploadSize"] = (uploadSize / 1000000.0).toString()
        mpInstance.trackEventWithName("UploadStart", mapSendProperties)
    }

    fun sendUploadReschedule(
        recordingId: Long,
        retries: Int,
        progress: Double,
        totalBytes: Long,
        elapsedTime: Int,
        exception: Throwable? = null) {
        // A missing exception, or one that has no message, gives an empty Message property.
        val errorMessage = exception?.message ?: ""

        // printStackTrace writes into the StringWriter, so the whole printed trace, including any
        // causes, becomes one StackTrace string. With no exception nothing is written, and
        // StackTrace is sent empty.
        val stringWriter = StringWriter()
        exception?.printStackTrace(PrintWriter(stringWriter))
        val trace = stringWriter.toString()
        val mapSendProperties = mutableMapOf(
            "RecordingId" to recordingId.toString(),
            "Retries" to retries.toString(),
            "Progress" to progress.toString(),
            "UploadSize" to ((totalBytes / 1000000.0).toString()),
            "ElapsedTime" to elapsedTime.toString(),
            "Message" to errorMessage,
            "StackTrace" to trace
        )
        mpInstance.trackEventWithName("UploadReschedule", mapSendProperties)
    }

    /**
     * Sends the same seven properties as sendUploadReschedule, derived the same way, but under
     * UploadError and in a read-only map.
     */
    fun sendUploadError(
        recordingId: Long,
        retries: Int,
        progress: Double,
        totalBytes: Long,
        elapsedTime: Int,
        exception: Throwable? = null
    ) {

        val errorMessage = exception?.message ?: ""
        val stringWriter = StringWriter()
        exception?.printStackTrace(PrintWriter(stringWriter))
        val trace = stringWriter.toString()

        val mapSendProperties = mapOf(
            "RecordingId" to recordingId.toString(),
            "Retries" to retries.toString(),
            "Progress" to progress.toString(),
            "UploadSize" to ((totalBytes / 1000000.0).toString()),
            "ElapsedTime" to elapsedTime.toString(),
            "Message" to errorMessage,
            "StackTrace" to trace
        )
        mpInstance.trackEventWithName("UploadError", mapSendProperties)
    }

    /**
     * UploadSize uses the same divide-by-a-million conversion as the other upload events.
     * RecordUrl is added only when it is neither null nor empty.
     */
    fun sendUploadSuccess(recordingId: Long, elapsedTime: Int, uploadSize: Long, retries: Int, responseCode: Int, responseMessage: String, checksumMatch: Boolean, recordUrl: String? = null) {
        val mapSendProperties = mutableMapOf(
            "RecordingId" to recordingId.toString(),
            "ElapsedTime" to elapsedTime.toString(),
            "UploadSize" to ((uploadSize / 1000000.0).toString()),
            "Retries" to retries.toString(),
            "Code" to responseCode.toString(),
            "Message" to responseMessage,
            "ChecksumMatch" to checksumMatch.toString()
        )
        if(!recordUrl.isNullOrEmpty()) {
            mapSendProperties["RecordUrl"] = recordUrl
        }
        mpInstance.trackEventWithName("UploadSuccess", mapSendProperties)
    }

    /**
     * These three record events send only the record id, under the names LoadingSuccess,
     * LoadingError and ReportError.
     */
    fun sendRecordProcessingSuccess(recordId: Long) {
        mpInstance.trackEventWithName("LoadingSuccess", mapOf("RecordId" to recordId.toString()))
    }

    fun sendRecordProcessingError(recordId: Long) {
        mpInstance.trackEventWithName("LoadingError", mapOf("RecordId" to recordId.toString()))
    }

    fun sendReportRecordError(recordId: Long) {
        mpInstance.trackEventWithName("ReportError", mapOf("RecordId" to recordId.toString()))
    }

    /**
     * Both JSON bodies are serialised to text with JSONObject.toString and sent alongside the URL.
     */
    fun sendVideoUrl(apiUrl: String, requestJson: JSONObject, responseJson: JSONObject) {
        mpInstance.trackEventWithName("SendVideoUrl",
            mapOf("Url" to apiUrl,
                "Request" to requestJson.toString(),
                "Response" to responseJson.toString()))
    }

    fun sendClickFreeTrial(where: String) {
        mpInstance.trackEventWithName("ClickFreeTrial", mapOf("Where" to where))
    }

    /**
     * Five properties are always sent. SongId, Name and RecordingId are added only for non-null
     * arguments, so an empty string still goes through.
     */
    fun sendClickNotification(username: String, message: String, clickTime: String, country: String, viewType: String, songId: String? = null, profile: String? = null, duoRecord: String? = null) {
        val dict = mutableMapOf(
            "UserName" to username,
            "Message" to message,
            "ClickTime" to clickTime,
            "ViewType" to viewType,
            "Country" to country
        )

        songId?.let { dict.put("SongId", songId) }
        profile?.let { dict.put("Name", profile) }
        duoRecord?.let { dict.put("RecordingId", duoRecord) }

        mpInstance.trackEventWithName("ClickPushNotification", dict)
    }

    /**
     * Sent under ViewArtistProfile, with the profile's id as ArtistId and its name as Name.
     * ViewType is added only when it is not null.
     */
    @JvmOverloads
    fun sendViewVerifiedProfile(profile: Profile, where: String, viewType: String? = null) {
        val mapSendProperties = mutableMapOf(
            "ArtistId" to profile.id,
            "Name" to profile.name,
            "Where" to where
        )
        viewType?.let { mapSendProperties["ViewType"] = it }
        mpInstance.trackEventWithName("ViewArtistProfile", mapSendProperties)
    }

    /**
     * Unpacks the upload library's UploadInfo and ServerResponse into the scalar overload.
     * uploadId is parsed with toLong, so it must be a numeric string or a NumberFormatException is
     * thrown. No record URL is passed, so RecordUrl is never set on this path.
     */
    fun sendUploadSuccess(info: UploadInfo, response: ServerResponse, checksumMatch: Boolean) {
        sendUploadSuccess(info.uploadId.toLong(),
            info.elapsedTime.seconds,
            info.totalBytes,
            info.numberOfRetries,
            response.code,
            response.bodyString,
            checksumMatch
        )
    }

    fun sendUploadError(info: UploadInfo, exception: Throwable) {
        // Progress is the uploaded share as a percentage, so 3,000,000 of 4,000,000 bytes gives
        // 75.0. A totalBytes of zero makes the Double ratio NaN or infinite, and that text is
        // sent. uploadId is parsed with toLong here as well.
        sendUploadError(
            info.uploadId.toLong(),
            info.numberOfRetries,
            100.0 * (info.uploadedBytes.toDouble() / info.totalBytes.toDouble()),
            info.totalBytes,
            info.elapsedTime.seconds,
            exception
        )
    }

    /**
     * Shares the ClickBanner event name with the Song overload but carries only a Hashtag
     * property, so the two kinds can be told apart only by which keys are present.
     */
    fun sendClickBanner(hashtag: String) {
        mpInstance.trackEventWithName("ClickBanner", mapOf("Hashtag" to hashtag))
    }

    fun sendCameraConfiguration(
        audioSampleRate: String,
        audioChannels: Int,
        audioBitRate: Int,
        deviceRespectsBitrate: Boolean,
        defaultBitrate: Int?,
        coercedBitrate: Int?,
        finalBitrate: Int,
        videoSize: Size,
        defaultFrameRate: Int?,
        coercedFrameRate: Int?,
        finalFrameRate: Int
    ) {
        // The default and coerced bitrate and frame-rate values are put in as null when absent
        // rather than left out, so the map's value type is String?. VideoSize is written as width
        // and height in parentheses, for example "(1280, 720)".
        val mapSendProperties = mapOf(
            "AudioSampleRate" to audioSampleRate,
            "AudioChannels" to audioChannels.toString(),
            "AudioBitRate" to audioBitRate.toString(),
            "RespectsBitRate" to deviceRespectsBitrate.toString(),
            "DefaultVideoBitRate" to defaultBitrate?.toString(),
            "CoercedVideoBitRate" to coercedBitrate?.toString(),
            "VideoBitRate" to finalBitrate.toString(),
            "VideoSize" to "(${videoSize.width}, ${videoSize.height})",
            "DefaultFrameRate" to defaultFrameRate?.toString(),
            "CoercedFrameRate" to coercedFrameRate?.toString(),
            "FrameRate" to finalFrameRate.toString()
        )
        mpInstance.trackEventWithName("CameraConfiguration", mapSendProperties)
    }

    // endregion
}
