/*
 * Holds the fixed strings that name events and the parameter keys that go with them. They are
 * compile-time constants on the companion object of an otherwise empty class, so callers write
 * MPProperties.EVENT_X without creating an instance. There is no logic or state here. Most EVENT_
 * constants are followed by the PARAM_ constants whose names extend them, and the last part of the
 * companion holds PARAM_ keys that are not tied to one event. Kotlin inlines const values into the
 * calling code at compile time, so a changed string only takes effect in callers that are
 * recompiled.
 */
package com.cylatro.helper

/**
 * Has no members of its own and exists only to host the companion object, so nothing here needs an
 * instance.
 */
class MPProperties {

    /**
     * Every value is a String const val, so it can also be used in annotations and when branches.
     * Many different names share one string: PARAM_ADD_TO_ARTIST_ID, PARAM_ADD_TO_FAVORITE_ID and
     * PARAM_ID are all "Id". Keys that compare equal overwrite each other when put into the same
     * map, and editing one constant's value leaves its twins unchanged.
     */
    companion object {

        /**
         * The only constant with neither the EVENT_ nor the PARAM_ prefix, and it sits under no
         * event block.
         */
        const val ADVERTISING_ID = "AdvertisingId"

        const val EVENT_ADD_TO_ARTIST = "AddToArtist"
        /**
         * These two strings are repeated exactly by PARAM_REMOVE_FROM_ARTIST_ARTIST_NAME and
         * PARAM_REMOVE_FROM_ARTIST_ID, so the add and remove events use identical keys.
         */
        const val PARAM_ADD_TO_ARTIST_ARTIST_NAME = "ArtistName"
        const val PARAM_ADD_TO_ARTIST_ID = "Id"

        const val EVENT_ADD_TO_FAVORITE = "AddToFavorite"
        const val PARAM_ADD_TO_FAVORITE_ID = "Id"
        /**
         * "PlaylistName" is also the value of the two PLAYLIST_NAME keys under AddToPlaylist and
         * of both remove blocks.
         */
        const val PARAM_ADD_TO_FAVORITE_PLAYLIST_NAME = "PlaylistName"


        const val EVENT_ADD_TO_PLAYLIST = "AddToPlaylist"
        const val PARAM_ADD_TO_PLAYLIST_ID = "Id"
        const val PARAM_ADD_TO_PLAYLIST_PLAYLIST_NAME = "PlaylistName"

        const val EVENT_APP_ON_BACKGROUND = "AppOnBackground"

        /**
         * The string differs from the constant's name, so search for "BannerGetPremium" to find
         * uses by value.
         */
        const val EVENT_BANNER_PREMIUM = "BannerGetPremium"

        const val EVENT_CAM_CONFIG = "CameraConfiguration"
        /**
         * With eleven keys, this is the largest group for one event in the file. FrameRate and
         * VideoBitRate each have separate Coerced and Default keys, so the three forms of each
         * value travel as three distinct keys.
         */
        const val PARAM_CAM_CONFIG_AUDIO_BITRATE = "AudioBitRate"
        const val PARAM_CAM_CONFIG_AUDIO_CHANNELS = "AudioChannels"
        const val PARAM_CAM_CONFIG_AUDIO_RATE = "AudioSampleRate"
        const val PARAM_CAM_CONFIG_BITRATE = "VideoBitRate"
        const val PARAM_CAM_CONFIG_COERCED_BITRATE = "CoercedVideoBitRate"
        const val PARAM_CAM_CONFIG_COERCED_FRAMERATE = "CoercedFrameRate"
        const val PARAM_CAM_CONFIG_DEFAULT_BITRATE = "DefaultVideoBitRate"
        const val PARAM_CAM_CONFIG_DEFAULT_FRAMERATE = "DefaultFrameRate"
        const val PARAM_CAM_CONFIG_FRAMERATE = "FrameRate"
        const val PARAM_CAM_CONFIG_RESPECTS_BITRATE = "RespectsBitRate"
        const val PARAM_CAM_CONFIG_VIDEO_SIZE = "VideoSize"

        const val EVENT_CHANGE_LANGUAGE = "ChangeLanguage"
        const val PARAM_CHANGE_LANGUAGE_NEW = "NewLanguage"
        const val PARAM_CHANGE_LANGUAGE_PREVIOUS = "PreviousLanguage"

        const val EVENT_CLICK_BANNER = "ClickBanner"
        /**
         * The three ClickBanner keys equal the ClickJoin keys on the following lines and
         * PARAM_ARTIST, PARAM_SONG_ID and PARAM_SONG_NAME, so all of these are interchangeable
         * strings.
         */
        const val PARAM_CLICK_BANNER_ARTIST = "Artist"
        const val PARAM_CLICK_BANNER_ID = "SongId"
        const val PARAM_CLICK_BANNER_SONG = "Song"

        const val EVENT_CLICK_FREE_TRIAL = "ClickFreeTrial"
        const val EVENT_CLICK_SONG_FEED = "ClickSongFeed"

        const val EVENT_CLICK_JOIN = "ClickJoin"
        const val PARAM_CLICK_JOIN_SONG_ARTIST = "Artist"
        const val PARAM_CLICK_JOIN_SONG_ID = "SongId"
        const val PARAM_CLICK_JOIN_SONG_NAME = "Song"

        const val EVENT_CLICK_TV = "ClickTv"

        const val EVENT_CLICK_FAQ = "ClickFaqs"
        const val EVENT_CLICK_NOTIFICATION = "ClickPushNotification"
        const val EVENT_CLICK_TERMS = "ClickTerms"
        const val EVENT_CLICK_USER_PROFILE = "ClickUserProfile"

        const val EVENT_CONNECTED_TO_TV = "ConnectedToTV"
        /**
         * This key is the only one here with an underscore ("Connected_Tv"), so its exact spelling
         * must be kept when matching it.
         */
        const val PARAM_CONNECTED_TV = "Connected_Tv"
        const val PARAM_CLICK_TIME = "ClickTime"

        const val EVENT_CONNECT_CAST = "ConnectCast"

        const val EVENT_CREATE_ACCOUNT = "CreateAccount"
        const val PARAM_CREATE_ACCOUNT_HOW = "How"

        const val EVENT_CROP_RECORDING = "CropRecording"
        const val PARAM_CROP_RECORDING_RECORDING_TIME = "RecordingTime"
        const val PARAM_CROP_RECORDING_SONG_ID = "SongId"
        const val PARAM_CROP_RECORDING_SONG_NAME = "SongName"

        const val EVENT_DELETE_RECORDING = "DeleteRecording"

        const val EVENT_DIFFERENT_ANIMATION_SPEED = "DifferentAnimationSpeed"
        const val PARAM_DIFFERENT_ANIMATION_SPEED_SPEED = "Speed"

        const val EVENT_DISLIKE_RECORDING = "DislikeRecording"

        const val EVENT_EXIT_SONG = "ExitSong"

        const val EVENT_EDIT_INFO = "EditInfo"
        /**
         * These four are not keys. By their names they are choices of what was edited, and the
         * USERNAME choice is sent as "Nickname", not as its name suggests.
         */
        const val PARAM_EDIT_INFO_TYPE_BIO = "Bio"
        const val PARAM_EDIT_INFO_TYPE_PHOTO = "Photo"
        const val PARAM_EDIT_INFO_TYPE_NAME = "Name"
        const val PARAM_EDIT_INFO_TYPE_USERNAME = "Nickname"

        const val EVENT_FOLLOW_USER = "FollowUser"

        const val EVENT_GET_TICKETS = "GetTickets"

        const val EVENT_HOW_TO_CONNECT = "HowToConnect"

        const val EVENT_INSTALL_APP = "InstallApp"
        const val PARAM_INSTALL_APP_CAMPAIGN = "Campaign"
        const val PARAM_INSTALL_APP_MEDIUM = "Medium"
        const val PARAM_INSTALL_APP_SOURCE = "Source"

        const val EVENT_JOIN_ARTIST = "JoinArtist"

        const val EVENT_JOIN_OPTION = "JoinOption"
        const val PARAM_JOIN_OPTIONS_USER = "User"
        /**
         * "No Premium" contains a space, unlike every other value here. It and "Premium" extend
         * the name of PARAM_JOIN_OPTIONS_USER, so they read as its two values rather than as keys.
         */
        const val PARAM_JOIN_OPTIONS_USER_NO_PREMIUM = "No Premium"
        const val PARAM_JOIN_OPTIONS_USER_PREMIUM = "Premium"
        /**
         * Shares its string "UserId" with PARAM_USER_ID near the end of the file.
         */
        const val PARAM_JOIN_OPTIONS_USER_ID = "UserId"

        /**
         * These four event strings carry a prefix that no other event string has, so a search for
         * the constant's plain name will not find the value.
         */
        const val EVENT_LOAD_PROFILE = "Ks518LoadProfile"
        const val EVENT_LOADED_PROFILE = "Ks518LoadedProfile"
        const val EVENT_LOAD_RECORDINGS = "Ks518LoadRecordings"
        const val EVENT_LOADED_RECORDINGS = "Ks518LoadedRecordings"

        const val EVENT_LIKE_RECORDING = "LikeRecording"

        const val EVENT_LOAD_FB_USER_DATA = "LoadFbUserData"

        const val EVENT_LOGOUT = "Logout"

        const val EVENT_MORE_ARTISTS = "MoreArtists"
        const val EVENT_MORE_HASHTAGS = "MoreHashtags"
        const val EVENT_MORE_PROFILES = "MoreProfiles"
        const val EVENT_MORE_SONGS = "MoreSongs"

        /**
         * Both tutorial events add "Collab" to the string, and the constant names do not.
         */
        const val EVENT_NEXT_TUTORIAL = "NextTutorialCollab"

        const val EVENT_OPEN_APP = "OpenApp"

        const val EVENT_OPEN_SESSION = "OpenSession"

        const val EVENT_PICK_SONG = "PickSong"

        const val EVENT_PLAYER_FROZEN = "PlayerFrozenError"

        const val EVENT_POST_PRODUCTION = "PostProduction"
        const val PARAM_POST_PRODUCTION_RECORDING_TIME = "RecordingTime"
        const val PARAM_POST_PRODUCTION_SONG_ID = "SongId"
        const val PARAM_POST_PRODUCTION_SONG_NAME = "SongName"

        const val EVENT_PROFILE_TREND = "ViewProfileTrending"

        const val EVENT_PROFILE_TOP = "ViewProfileTop"

        const val EVENT_PUBLISH_RECORDING = "PublishRecording"
        const val PARAM_PUBLISH_RECORDING_SONG_ID = "SongId"
        const val PARAM_PUBLISH_RECORDING_SONG_NAME = "Song"
        const val PARAM_PUBLISH_RECORDING_PRIVACY = "Privacy"
        /**
         * PUBLIC and HIDDEN extend the name of PARAM_PUBLISH_RECORDING_PRIVACY, so they read as
         * its values. PHOTO and NO_PHOTO in the same way read as recording types.
         */
        const val PARAM_PUBLISH_RECORDING_PRIVACY_PUBLIC = "Public"
        const val PARAM_PUBLISH_RECORDING_PRIVACY_HIDDEN = "Hidden"
        const val PARAM_PUBLISH_RECORDING_TYPE_PHOTO = "Photo"
        const val PARAM_PUBLISH_RECORDING_TYPE_NO_PHOTO = "NoPhoto"
        const val PARAM_PUBLISH_RECORDING_VOLUME = "Volume"
        const val PARAM_PUBLISH_RECORDING_VOICE = "Voice"
        const val PARAM_PUBLISH_RECORDING_DESCRIPTION = "Description"

        const val EVENT_RECEIVE_NOTIFICATION = "ReceiveNotification"

        /**
         * The two processing events are sent as "LoadingError" and "LoadingSuccess", which do not
         * match their constant names.
         */
        const val EVENT_RECORD_PROCESS_ERROR = "LoadingError"
        const val EVENT_RECORD_PROCESS_SUCCESS = "LoadingSuccess"
        const val EVENT_RECORD_REPORT_ERROR = "ReportError"

        const val EVENT_RECORD_TREND = "ViewRecordTrend"

        /**
         * From here to PARAM_RECORD_URL, the keys carry no event name in their constant names, so
         * any event may share them.
         */
        const val PARAM_REFERRAL = "Referral"
        const val PARAM_REQUEST = "Request"
        const val PARAM_RESPONSE = "Response"
        const val PARAM_SESSION_TOKEN = "SessionToken"
        const val PARAM_RESPONSE_MESSAGE = "ResponseMessage"
        const val PARAM_RECORD_ID = "RecordId"
        const val PARAM_RECORD_URL = "RecordUrl"

        const val EVENT_REMOVE_FROM_ARTIST = "RemoveFromArtist"
        const val PARAM_REMOVE_FROM_ARTIST_ARTIST_NAME = "ArtistName"
        const val PARAM_REMOVE_FROM_ARTIST_ID = "Id"

        const val EVENT_REMOVE_FROM_FAVORITE = "RemoveFromFavorite"
        const val PARAM_REMOVE_FROM_FAVORITE_ID = "Id"
        const val PARAM_REMOVE_FROM_FAVORITE_PLAYLIST_NAME = "PlaylistName"

        const val EVENT_REMOVE_FROM_PLAYLIST = "RemoveFromPlaylist"
        const val PARAM_REMOVE_FROM_PLAYLIST_ID = "Id"
        const val PARAM_REMOVE_FROM_PLAYLIST_PLAYLIST_NAME = "PlaylistName"

        /**
         * The constant says reset but the string is "ForgotPassword". PARAM_FORGOT_PASSWORD_EMAIL
         * equals PARAM_EMAIL, and PARAM_FORGOT_PASSWORD_MESSAGE equals PARAM_MESSAGE.
         */
        const val EVENT_RESET_PASSWORD = "ForgotPassword"
        const val PARAM_FORGOT_PASSWORD_EMAIL = "Email"
        const val PARAM_FORGOT_PASSWORD_SUCCESS = "Success"
        const val PARAM_FORGOT_PASSWORD_MESSAGE = "Message"

        const val EVENT_SEND_STICKER = "SendSticker"

        const val EVENT_SEARCH_PERFORMED = "SearchPerformed"
        const val PARAM_SEARCH_PERFORMED_CONTENT = "Content"
        const val PARAM_SEARCH_TYPE = "SearchType"
        const val PARAM_SEARCH_PERFORMED_SUCCESSFUL = "Successful"
        /**
         * These two values go with the Successful key above. They are sent as "SuccessSearch" and
         * "FailSearch".
         */
        const val PARAM_SEARCH_PERFORMED_SUCCESSFUL_SUCCESS = "SuccessSearch"
        const val PARAM_SEARCH_PERFORMED_SUCCESSFUL_FAIL = "FailSearch"

        const val EVENT_SELECT_RECORDING = "SelectRecording"
        /**
         * The four WHERE_ constants are values naming where a recording was picked. "ProfileUser"
         * is the same string as the PARAM_PROFILE_USER key.
         */
        const val PARAM_SELECT_RECORDING_WHERE_FEED = "Feed"
        const val PARAM_SELECT_RECORDING_WHERE_BROWSE = "Browse"
        const val PARAM_SELECT_RECORDING_WHERE_NOTIFICATION = "Notification"
        const val PARAM_SELECT_RECORDING_WHERE_PROFILE = "ProfileUser"
        const val PARAM_SELECT_RECORDING_REPOST = "Repost"
        const val PARAM_SELECT_RECORDING_RECORDING_ID = "RecordingId"
        const val PARAM_SELECT_RECORDING_ARTIST_ID = "ArtistId"

        const val EVENT_SEND_VIDEO_URL = "SendVideoUrl"

        const val EVENT_SET_CAMERA = "SetCamera"
        /**
         * The On and Off values are declared before their Status key.
         */
        const val PARAM_SET_CAMERA_STATUS_ON = "On"
        const val PARAM_SET_CAMERA_STATUS_OFF = "Off"
        const val PARAM_SET_CAMERA_STATUS = "Status"

        const val EVENT_SET_FILTER = "SetFilter"
        const val PARAM_SET_FILTER_FILTER_TYPE = "FilterType"

        const val EVENT_SHARE_RECORDING = "ShareRecording"

        const val EVENT_SING_OPTIONS = "SingOptions"
        const val PARAM_SING_OPTIONS_REFERRAL = "Referral"
        const val PARAM_SING_OPTIONS_WHERE = "Where"

        const val EVENT_SING_POPUP = "SingPopUp"

        const val EVENT_SING_SONG = "SingSong"
        const val PARAM_SING_SONG_SONG_ID = "SongId"
        const val PARAM_SING_SONG_SONG_NAME = "SongName"

        const val EVENT_SKIP_POPUP = "SkipPopUp"

        const val EVENT_SKIP_TUTORIAL = "SkipTutorialCollab"

        const val EVENT_SOLO_OPTION = "SoloOption"

        const val EVENT_START_AGAIN = "StartAgain"

        const val EVENT_START_RECORDING = "StartRecording"
        const val PARAM_START_RECORDING_SONG_ID = "SongId"
        const val PARAM_START_RECORDING_RECORDING_TYPE = "RecordingType"
        /**
         * AUDIO and VIDEO are values for RecordingType, and the two headphone values go with the
         * Modal key.
         */
        const val PARAM_START_RECORDING_RECORDING_TYPE_AUDIO = "Audio"
        const val PARAM_START_RECORDING_RECORDING_TYPE_VIDEO = "Video"
        const val PARAM_START_RECORDING_MODAL = "Modal"
        const val PARAM_START_RECORDING_MODAL_ON_HEADPHONES = "OnHeadphones"
        const val PARAM_START_RECORDING_MODAL_OFF_HEADPHONES = "OffHeadphones"

        const val EVENT_TRY_CONFIGURE = "TryToConfigure"

        const val EVENT_TRY_TO_PAY = "TryToPay"
        const val PARAM_TRY_TO_PAY_FROM_NOTIFICATION = "FromNotification"
        const val PARAM_TRY_TO_PAY_PLANTYPE = "PlanType"
        /**
         * The plan type values are "Monthly" and "Year". Keep the exact words when comparing them.
         */
        const val PARAM_TRY_TO_PAY_PLANTYPE_MONTHLY = "Monthly"
        const val PARAM_TRY_TO_PAY_PLANTYPE_YEAR = "Year"


        const val EVENT_SUCCESS_PAYMENT = "SuccessPayment"
        /**
         * The server-id constant is sent as "PlanId" and the purchase-plan constant as
         * "SubscriptionId". Match by these strings, not by the names.
         */
        const val PARAM_SUCCESS_PAYMENT_SERVER_ID = "PlanId"
        const val PARAM_SUCCESS_PAYMENT_PURCHASE_PLAN = "SubscriptionId"
        const val PARAM_SUCCESS_PAYMENT_ORDER_ID = "OrderId"
        const val PARAM_SUCCESS_PAYMENT_PURCHASE_TOKEN = "PurchaseToken"

        const val EVENT_ERROR = "ErrorApp"
        const val EVENT_ERROR_PURCHASE = "ErrorPurchaseApp"


        const val EVENT_TRY_SING = "TryToSing"
        const val PARAM_TRY_SING_SONG_ID = "SongId"
        const val PARAM_TRY_SING_SONG_NAME = "SongName"
        const val PARAM_TRY_SING_SING_OPTION = "SingOption"
        /**
         * The SINGLE option is sent as "Solo", which is also the spelling inside
         * EVENT_SOLO_OPTION's string.
         */
        const val PARAM_TRY_SING_SING_OPTION_SINGLE = "Solo"
        const val PARAM_TRY_SING_SING_OPTION_DUET = "Duet"
        const val PARAM_TRY_SING_SING_OPTION_JOIN = "Join"

        const val EVENT_UNFOLLOW_USER = "UnfollowUser"

        const val EVENT_UPLOAD_START = "UploadStart"
        const val EVENT_UPLOAD_SUCCESS = "UploadSuccess"
        const val EVENT_UPLOAD_ERROR = "UploadError"
        const val EVENT_UPLOAD_RESCHEDULE = "UploadReschedule"

        const val EVENT_USER_FEEDBACK = "UserFeedback"
        const val PARAM_USER_FEEDBACK_REASON = "Reason"

        /**
         * The string is "FinishRecording", without the "User" part of the constant's name.
         */
        const val EVENT_USER_FINISH_RECORDING= "FinishRecording"

        const val EVENT_VIDEO_PAUSED = "VideoPaused"

        const val EVENT_VIEW_ACCOUNT = "ViewAccount"

        const val EVENT_VIEW_ARTIST = "ViewArtist"
        const val PARAM_IS_RECORDING = "IsRecording"
        const val PARAM_VIEW_ARTIST_ARTIST_ID = "ArtistId"

        const val EVENT_VIEW_BROWSE = "ViewBrowse"

        const val EVENT_VIEW_FAVORITE_ARTIST = "ViewFavoriteArtist"

        const val EVENT_VIEW_FAVORITE_PLAYLIST = "ViewFavoritePlaylist"

        const val EVENT_VIEW_FAVORITE_SONG = "ViewFavoriteSongs"

        const val EVENT_VIEW_FEED = "ViewFeed"
        const val PARAM_USER_PROFILE = "UserProfile"

        const val EVENT_VIEW_FOLLOW_ACTIVITY = "ViewFollowActivity"

        const val EVENT_VIEW_HASHTAG = "ViewHashtag"

        const val EVENT_VIEW_HIDDEN_RECORDING = "ViewHiddenRecording"

        const val EVENT_VIEW_MUSIC_BOOK = "ViewMusicBook"

        const val EVENT_VIEW_PAYMENT = "ViewPayment"
        const val PARAM_VIEW_TYPE = "ViewType"
        const val PARAM_CODE = "Code"

        const val EVENT_VIEW_PLAYLIST = "ViewPlaylist"
        const val PARAM_VIEW_PLAYLIST_PLAYLIST_ID = "PlaylistId"

        const val EVENT_VIEW_PROFILE_SOCIALS = "ViewRRSS"

        const val EVENT_VIEW_RECENT_ACTIVITY = "ViewRecentActivity"

        const val EVENT_VIEW_RECORDINGS = "ViewRecordings"

        const val EVENT_VIEW_SEARCH = "ViewSearch"

        const val EVENT_VIEW_SETTINGS = "ViewSettings"

        /**
         * Sent as "ViewArtistProfile" although the constant says verified.
         */
        const val EVENT_VIEW_VERIFIED_PROFILE = "ViewArtistProfile"

        const val EVENT_WHATSAPP_HELP = "WhatsappHelp"

        /**
         * PARAM_NAME, PARAM_PROFILE_NAME and PARAM_PICK_SONG_NAME are all "Name", and PARAM_EMAIL
         * equals the forgot-password email key.
         */
        const val PARAM_NAME = "Name"
        const val PARAM_STORE = "Store"
        const val PARAM_EMAIL = "Email"
        const val PARAM_USERNAME = "UserName"
        const val PARAM_FIRST_NAME = "FirstName"
        const val PARAM_LAST_NAME = "LastName"
        const val PARAM_COUNTRY = "Country"
        const val PARAM_USER_ID = "UserId"
        const val PARAM_JSON = "Json"
        const val PARAM_ACTION = "Action"
        const val PARAM_PROFILE_NAME = "Name"
        const val PARAM_STACKTRACE = "StackTrace"

        const val PARAM_TYPE = "Type"
        const val PARAM_TITLE = "Title"
        const val PARAM_URL = "Url"

        const val PARAM_ID = "Id"

        const val PARAM_SONG_ID = "SongId"
        /**
         * PARAM_SONG_NAME is "Song", the same as PARAM_SONG, while the SingSong, TryToSing and
         * recording blocks spell a song's name "SongName". The same idea has two key strings.
         */
        const val PARAM_SONG_NAME = "Song"
        const val PARAM_SONG_TYPE = "SongType"

        const val PARAM_MESSAGE = "Message"

        const val PARAM_ARTIST = "Artist"

        const val PARAM_RECORDING_ID = "RecordingId"

        const val PARAM_PREMIUM = "Premium"

        const val PARAM_CHECKSUM_MATCH = "ChecksumMatch"

        /**
         * Upload keys are not tied to one event constant. "Progress" and "Retries" have no
         * "Upload" in their strings, unlike the last two.
         */
        const val PARAM_UPLOAD_PROGRESS = "Progress"
        const val PARAM_UPLOAD_RETRIES = "Retries"
        const val PARAM_UPLOAD_BACKOFF = "UploadBackoff"
        const val PARAM_UPLOAD_SIZE = "UploadSize"

        const val PARAM_PROFILE_USER = "ProfileUser"
        const val PARAM_ARTIST_PROFILE = "ArtistProfile"

        const val PARAM_SONG = "Song"
        const val PARAM_HASHTAG = "Hashtag"

        const val PARAM_WINDOW = "Window"

        /**
         * Besides ShareType, these reuse "RecordingId", "RecordingTime" and "FilterType", the same
         * strings used by SelectRecording, the crop and post-production blocks, and SetFilter.
         */
        const val PARAM_SHARE_RECORDING_RECORDING_ID = "RecordingId"
        const val PARAM_SHARE_RECORDING_RECORDING_TIME= "RecordingTime"
        const val PARAM_SHARE_RECORDING_SHARE_TYPE = "ShareType"
        const val PARAM_SHARE_RECORDING_FILTER_TYPE = "FilterType"

        const val PARAM_PICK_SONG_NAME = "Name"
        const val PARAM_PICK_SONG_ARTIST = "Artist"
        const val PARAM_PICK_SONG_TAB = "Tab"
        /**
         * PickSong is the only block that sends a song id as "IdSong" instead of "SongId".
         */
        const val PARAM_PICK_SONG_ID_SONG = "IdSong"

        /**
         * Both keys are "User", the same as PARAM_RECORD_TREND_USER and PARAM_JOIN_OPTIONS_USER.
         */
        const val PARAM_PROFILE_TREND_USER = "User"
        const val PARAM_PROFILE_TOP_USER = "User"

        const val PARAM_RECORD_TREND_ARTIST = "Artist"
        const val PARAM_RECORD_TREND_SONG = "Song"
        const val PARAM_RECORD_TREND_USER = "User"

        /**
         * "Where" also equals PARAM_SING_OPTIONS_WHERE, so the two are one key string.
         */
        const val PARAM_WHERE = "Where"

        const val PARAM_CAM_ACTIVE = "IsCameraActive"

        const val PARAM_SESSION_CODE = "SessionCode"
        /**
         * "How" is also the string of PARAM_CREATE_ACCOUNT_HOW.
         */
        const val PARAM_OPEN_SESSION_HOW = "How"

        /**
         * These equal PARAM_SONG_NAME ("Song") and PARAM_SONG_ID ("SongId").
         */
        const val PARAM_SOLO_OPTION_SONG_NAME = "Song"
        const val PARAM_SOLO_OPTION_SONG_ID = "SongId"

        const val PARAM_ELAPSED_TIME = "ElapsedTime"
        /**
         * "ShareTypeVip" is a separate key from PARAM_SHARE_RECORDING_SHARE_TYPE ("ShareType"), so
         * the two never overwrite each other.
         */
        const val PARAM_SHARE_TYPE_VIP = "ShareTypeVip"

    }

}
