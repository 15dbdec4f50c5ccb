/*
 * String key constants, grouped loosely by name prefix (KS_USER_, KS_API_, KS_SEARCH_, KS_SONG_,
 * KS_RECORD_, KS_PROFILE_, KS_PURCHASE_ and others), with no state and no logic.
 * PaymentNotificationManager reads KS_REFERRAL from here as an Intent extra key. Many constants
 * hold the same literal under different names, so two keys that look unrelated can name the same
 * entry. Editing one constant's value splits it from its twins.
 */
package com.cylatro.helper;

import android.provider.BaseColumns;

/**
 * Implementing BaseColumns adds the inherited constants _ID ("_id") and _COUNT ("_count") to this
 * set; _ID differs from the plain "id" keys defined below.
 */
public class KsItem implements BaseColumns {

	/**
	 * The only constant whose name marks it as a table name; the rest name keys or fields.
	 */
	public static final String TABLE_USERKS = "USERKS";
	public static final String KS_USER_PASSWORD = "password";
	public static final String KS_USER_NAME = "name";
	public static final String KS_USER_FIRSTNAME = "first_name";
	public static final String KS_USER_LASTNAME = "last_name";
	public static final String KS_USER_EMAIL = "email";
	public static final String KS_USER_FBID = "fb_id";
	/**
	 * Same literal "success" as KS_API_RESPONSE_STATUS. The two are independent constants, so
	 * changing one value leaves the other pointing at the old key.
	 */
	public static final String KS_USER_SUCCESS = "success";
	public static final String KS_USER_TOKEN = "token";
	public static final String KS_USER_COUNTRY = "country";
	public static final String KS_USER_PHONE = "phone";
	public static final String KS_USER_VERIFICATION_CODE = "code";
	/**
	 * "id" is also the value of KS_SONG_ID, KS_NOTIFICATIONS_ID, KS_RECORD_ID_RESPONSE,
	 * KS_PROFILE_ID and KS_ARTIST_ID, so any of them names the same key.
	 */
	public static final String KS_USER_ID = "id";
	public static final String KS_USER_PREMIUM = "premium";
	public static final String KS_USER_TOKEN_FIRE_BASE = "reg_id";

	/**
	 * Equal to KS_API_USER_OBJECT and KS_PROFILE_USERS; all three hold "users".
	 */
	public static final String KS_USER_OBJECT = "users";

	//Records
	public static final String HEADER_AUTHORIZATION_KEY = "Authorization";
	public static final String KS_RECORDING_TOTAL = "total";

	//Errors
	public static final String KS_API_ERROR_CODE = "error_code";
	public static final String KS_API_CURRENT_DATE = "date";
	public static final String KS_API_FORCE_UPDATE = "force_update";
	//Identify success response
	public static final String KS_API_RESPONSE_STATUS = "success";
	//Identify information in response
	public static final String KS_API_RESPONSE_DATA = "data";
	/**
	 * "created" is also KS_RECORD_CREATED's value.
	 */
	public static final String KS_API_ACCOUNT_CREATED = "created";

	public static final String KS_API_SONG_OBJECT = "songs";
	public static final String KS_API_USER_OBJECT = "users";
	public static final String KS_API_PLAYLIST_OBJECT = "playlist";
	public static final String KS_API_PLAYLIST_GROUPS = "playlist_groups";
	public static final String KS_API_ARTIST_OBJECT = "artists";
	public static String KS_API_HASHTAGS_OBJECT = "hashtags";
	public static final String KS_API_USER_ID = "user_id";
	public static final String KS_API_PLAYLIST_ID = "playlist_id";
	/**
	 * "name" is shared with KS_USER_NAME, KS_SONG_NAME, KS_RECORD_TITLE, KS_PROFILE_NAME and
	 * KS_ARTIST_NAME, while KS_PROFILE_USERNAME uses "user_name" instead.
	 */
	public static final String KS_API_PLAYLIST_NAME = "name";
	public static final String KS_API_PLAYLIST_IMG = "img";
	/**
	 * KS_API_PLAYLIST_LIKE_TMP, KS_API_LIKE, KS_SONG_LIKE and KS_ARTIST_LIKE all hold "like".
	 * KS_RECORD_LIKE holds "is_like" and KS_RECORD_LIKES holds "likes", so these are three
	 * distinct keys.
	 */
	public static final String KS_API_PLAYLIST_LIKE_TMP = "like";
	public static final String KS_API_ARTIST_ID = "artist_id";
	public static final String KS_API_SONG_ID = "song_id";
	public static final String KS_API_STICKER_ID = "sticker_id";
	public static final String KS_API_LIKE = "like";
	public static final String KS_API_PROVIDER = "provider";
	public static final String KS_API_RESPONSE_MSG = "message";

	//Paso de bar a movil
	public static final String KS_API_CONNECT_TOKEN_AVAILABLE = "token_session";
	/**
	 * KS_API_CONNECT_KS_BAR and KS_API_CONNECT_KS_BAR_ALT are two different literals, and a check
	 * against one does not match the other, so each has to be tested on its own.
	 */
	public static final String KS_API_CONNECT_KS_BAR = "kanto";
	public static final String KS_API_CONNECT_KS_BAR_ALT = "cylatro";
	public static final String KS_API_CONNECT_CODE = "code";
	/**
	 * "session_token" here and "token_session" in KS_API_CONNECT_TOKEN_AVAILABLE only swap word
	 * order; they are not the same key.
	 */
	public static final String KS_API_CONNECT_TOKEN = "session_token";

	/**
	 * Same value as KS_SEARCH_IS_BAR.
	 */
	public static final String KS_API_CONNECT_IS_BAR = "is_bar";
	public static final String KS_API_CONNECT_DEVICESID = "device_id";
	/**
	 * "song_id" is also held by KS_API_SONG_ID and KS_RECORD_SONG_ID.
	 */
	public static final String KS_API_CONNECT_SONG_ID = "song_id";
	public static final String KS_API_CONNECT_SKIP = "skip";


	public static final String KS_SEARCH_ARTIST = "artist";
	public static final String KS_SEARCH_SONG = "song";
	public static final String KS_SEARCH_PLAYLIST = "playlist";
	public static final String KS_SEARCH_SONGS = "songs";
	public static final String KS_SEARCH_HASHTAG = "hashtag";
	public static final String KS_SEARCH_USER = "user";
	public static final String KS_SEARCH_NAME_BAR = "name_bar";
	public static final String KS_SEARCH_IS_BAR = "is_bar";
	public static final String KS_SEARCH_COUNTRY = "country";
	/**
	 * KS_SEARCH_TEXT's value "search" differs from its name; the literal is what gets matched, not
	 * the name.
	 */
	public static final String KS_SEARCH_TEXT = "search";

	// Songs columns.
	public static final String KS_SONG_LIST = "song";
	public static final String KS_SONG_ID = "id";
	public static final String KS_SONG_ARTIST = "artist";
	public static final String KS_SONG_NAME = "name";
	public static final String KS_SONG_LRC = "lrc";
	public static final String KS_SONG_MP3 = "mp3";
	public static final String KS_SONG_AAC = "aac";
	public static final String KS_SONG_VIDEO = "video";
	public static final String KS_SONG_VIDEO_VOICE = "video_voice";
	public static final String KS_SONG_LIKE = "like";
	public static final String KS_SONG_IS_KARAOKE = "is_karaoke";
	public static final String KS_SONG_INITIAL = "initial_second";
	public static final String KS_SONG_VOICE = "voice";
	public static final String KS_SONG_VIDEO_BUFFER = "video_buffer";
	public static final String KS_SONG_SING_SONG = "sing_song";
	/**
	 * Holds "new_lrc", which does not follow the constant's name, so refer to this key through the
	 * constant rather than by its name.
	 */
	public static final String KS_SONG_DUET_LRC = "new_lrc";
	public static final String KS_SONG_IS_VIP = "is_vip";
	public static final String KS_SONG_TOP_PAGES = "pages";
	/**
	 * "page" and "size" here equal KS_RECORDS_PAGE and KS_RECORDS_SIZE.
	 */
	public static final String KS_SONG_TOP_PAGE = "page";
	public static final String KS_SONG_TOP_SIZE = "size";
	public static final String KS_SONG_TOP_TAB = "tab";
	public static final String KS_SONG_TONES = "tones";

	// Notifications
	public static final String KS_NOTIFICATIONS = "notifications";
	public static final String KS_NOTIFICATIONS_USER_PROFILE = "user_profile";
	public static final String KS_NOTIFICATIONS_ID = "id";
	public static final String KS_NOTIFICATIONS_RECORD = "record";
	public static final String KS_NOTIFICATIONS_TYPE_NOTIFICATION = "type_notification";
	public static final String KS_NOTIFICATIONS_ACTION = "action";
	public static final String KS_NOTIFICATIONS_USER_ACTION = "user_action";


	public static final String KS_REFERRAL = "referral";
	/**
	 * "where" is the same literal that PaymentNotificationManager writes directly as an Intent
	 * extra key, so the two stay in step only while this value is unchanged.
	 */
	public static final String KS_WHERE = "where";

	/**
	 * Same "artist_name" value as KS_RECORD_ARTIST.
	 */
	public static final String KS_TOP_SONG_ARTIST = "artist_name";

	// Video Recording.
	public static final String KS_RECORD_LIKE = "is_like";

	public static final String KS_RECORD_LIKES = "likes";
	public static final String KS_RECORD_LATENCY = "latency";
	public static final String KS_RECORD_VOLUME_VOICE = "volume_voice";
	public static final String KS_RECORD_VOLUME_SONG = "volume_song";
	public static final String KS_RECORD_DURATION = "duration";
	public static final String KS_RECORD_VIDEO_POS_X = "init_position_x";
	public static final String KS_RECORD_VIDEO_POS_Y = "init_position_y";
	public static final String KS_RECORD_VIDEO_WIDTH = "width_video";
	public static final String KS_RECORD_VIDEO_HEIGHT = "height_video";
	public static final String KS_RECORD_REVERSE_VIDEO = "reverse_video";
	/**
	 * Duplicated by KS_RECORD_CUT further down; both hold "is_not_cut_video".
	 */
	public static final String KS_RECORD_VIDEO_CUT = "is_not_cut_video";

	public static final String KS_RECORD_TYPE_RECORD = "type_record";
	public static final String KS_RECORD_EFFECT = "type_effect";
	public static final String KS_RECORD_OFFSET = "offset";
	/**
	 * "time_init_cut_android" is a separate key from KS_RECORD_INIT_CUT's "time_init_cut".
	 */
	public static final String KS_RECORD_SYNC_ANDROID = "time_init_cut_android";
	public static final String KS_RECORD_TIME_BEGIN = "time_begin";
	public static final String KS_RECORD_INIT_CUT = "time_init_cut";
	public static final String KS_RECORD_CUT_TIME = "time_to_cut";
	/**
	 * KS_RECORD_ID is "record_id" while KS_RECORD_ID_RESPONSE is plain "id", so they name
	 * different keys.
	 */
	public static final String KS_RECORD_ID = "record_id";
	public static final String KS_RECORD_DUET_ID = "record_id_duo";
	public static final String KS_RECORD_INIT_PREVIEW = "init_preview";
	public static final String KS_RECORD_SONG_ID = "song_id";

	//Server
	public static final String KS_RECORDS = "records";

	public static final String KS_RECORDS_PAGE = "page";
	public static final String KS_RECORDS_SIZE = "size";
	public static final String KS_RECORDS_S = "s";
	public static final String KS_RECORD_ID_RESPONSE = "id";
	/**
	 * The value is "name", not "title".
	 */
	public static final String KS_RECORD_TITLE = "name";
	public static final String KS_RECORD_DESCRIPTION = "description";
	public static final String KS_RECORD_ARTIST = "artist_name";
	public static final String KS_RECORD_PREVIEW = "preview_img";
	public static final String KS_RECORD_PREVIEW_PHOTO = "preview_photo";
	public static final String KS_RECORD_VIDEO_PREVIEW = "preview_video";
	public static final String KS_RECORD_VIDEO_URL = "video_url";
	public static final String KS_RECORD_PART_SONG = "part_song";
	public static final String KS_RECORD_URL_AUDIO = "record_audio";
	public static final String KS_RECORD_URL_VIDEO = "record_video";
	public static final String KS_RECORD_REPOST = "repost";
	public static final String KS_RECORD_SHARES = "shares";
	public static final String KS_RECORD_VIEWS = "views";
	public static final String KS_RECORD_PUBLIC = "is_public";
	public static final String KS_RECORD_PRIVATE = "is_private";
	public static final String KS_RECORD_URL = "share_url";
	public static final String KS_RECORD_AUDIO = "audio";
	public static final String KS_RECORD_VIDEO = "video";
	public static final String KS_RECORD_SONG = "song";

	public static final String KS_RECORD_CUT = "is_not_cut_video";
	/**
	 * The value "pista_mp3" does not follow the constant's name.
	 */
	public static final String KS_RECORD_PREVIEW_AUDIO = "pista_mp3";
	public static final String KS_RECORD_PROCESSING = "is_processing";
	public static final String KS_RECORD_PROFILE = "profile";
	public static final String KS_RECORD_PROFILE_DUET = "profile_duet";
	public static final String KS_RECORD_SAVED = "saved";
	public static final String KS_RECORD_CREATED = "created";


	// Profile.
	public static final String KS_PROFILE_ID = "id";
	public static final String KS_PROFILE_NAME = "name";
	public static final String KS_PROFILE_USERNAME = "user_name";
	public static final String KS_PROFILE_EMAIL = "email";
	public static final String KS_PROFILE_FBID = "fb_id";
	/**
	 * The value is "is_verify", not "verified".
	 */
	public static final String KS_PROFILE_VERIFIED = "is_verify";
	public static final String KS_PROFILE_DESCRIPTION = "description";
	public static final String KS_PROFILE_COUNTRY = "country";
	public static final String KS_PROFILE_BACKGROUND = "background";
	public static final String KS_PROFILE_IMG = "img";
	public static final String KS_PROFILE_SEX = "sex";
	public static final String KS_PROFILE_IS_FOLLOW = "is_follow";
	public static final String KS_PROFILE_FOLLOWERS = "followers";
	public static final String KS_PROFILE_FOLLOWING = "following";
	public static final String KS_PROFILE_FOLLOW = "follow";
	public static final String KS_PROFILE_SONG_COUNT = "song_count";
	public static final String KS_PROFILE_PREMIUM = "premium";
	public static final String KS_PROFILE_FB_LINK = "facebook_link";
	public static final String KS_PROFILE_IG_LINK = "instagram_link";
	public static final String KS_PROFILE_USERS = "users";
	public static final String KS_PROFILE_WAS_FOLLOWING = "was_following";

	public static final String KS_IS_LOGGED_IN = "is_logged_in";
	/**
	 * "isLoggedWithFB" is camelCase, unlike the snake_case values around it, and any string match
	 * on it must keep that exact case.
	 */
	public static final String KS_IS_LOGGED_WITH_FB = "isLoggedWithFB";
	public static final String KS_LANGUAGE = "language";
	/**
	 * "device" also backs KS_CONSTANTS_DEVICE. The "country" on the next line is shared with
	 * KS_USER_COUNTRY, KS_SEARCH_COUNTRY and KS_PROFILE_COUNTRY.
	 */
	public static final String KS_DEVICE = "device";
	public static final String KS_COUNTRY = "country";

	public static final String KS_IS_VIDEO_MERGED = "is_video_merged";

	//Purchase columns.
	public static final String KS_PURCHASE_TOKEN = "purchase_token";
	/**
	 * Purchase values do not mirror the names: KS_PURCHASE_ID is "order_id", KS_PURCHASE_SERVER_ID
	 * is "plan_id" and KS_PURCHASE_PLAN is "subscription_id".
	 */
	public static final String KS_PURCHASE_ID = "order_id";
	public static final String KS_PURCHASE_SENT_TOKEN = "purchase_sent_token";
	public static final String KS_PURCHASE_SENT_ERROR = "purchase_sent_error";
	public static final String KS_PURCHASE_STATE = "purchase_state";
	public static final String KS_PURCHASE_TIME = "purchase_time";
	public static final String KS_PURCHASE_USER_TOKEN = "user_token";
	public static final String KS_PURCHASE_SERVER_ID = "plan_id";
	public static final String KS_PURCHASE_PLAN = "subscription_id";

	/**
	 * "currentUserID" is camelCase, unlike most values here.
	 */
	public static final String KS_CURRENT_USER_ID = "currentUserID";
	public static final String KS_CURRENT_ACTIVITY = "current_activity";
	public static final String KS_NOTIFICATION_CLICKED = "notification_clicked";


	public static final String KS_CONSTANTS_DEVICE = "device";
	/**
	 * KS_CONSTANTS_ONE and KS_CONSTANTS_ZERO are the strings "1" and "0", not numbers. Compare
	 * them with equals, since "1" never equals the int 1.
	 */
	public static final String KS_CONSTANTS_ONE = "1";
	public static final String KS_CONSTANTS_ZERO = "0";
	public static final String KS_CONSTANTS_PLATFORM = "platform";
	public static final String KS_CONSTANTS_BRAND = "brand";
	public static final String KS_CONSTANTS_OS = "os";
	public static final String KS_CONSTANTS_MODEL = "model_name";
	public static final String KS_CONSTANTS_HUAWEI = "is_huawei";
	public static final String KS_CONSTANTS_CANT = "cant";

	public static final String KS_ARTIST_NAME = "name";
	/**
	 * KS_ARTIST_CANT_SONG ("cant_songs") and KS_ARTIST_TOTAL_SONG ("total_songs") are separate
	 * keys.
	 */
	public static final String KS_ARTIST_CANT_SONG = "cant_songs";
	public static final String KS_ARTIST_ID = "id";
	public static final String KS_ARTIST_LIKE = "like";
	public static final String KS_ARTIST_TOTAL_SONG = "total_songs";

	public static final String KS_PROMO_TITLE = "title";
	/**
	 * Promo values differ from their names: the description is "place", the date is "date_concert"
	 * and the action is "link_pay".
	 */
	public static final String KS_PROMO_DESCRIPTION = "place";
	public static final String KS_PROMO_DATE = "date_concert";
	public static final String KS_PROMO_ACTION = "link_pay";

	/**
	 * Every member is static, so an instance made here carries no state of its own.
	 */
	public KsItem() {

	}
}
