/*
 * Relative endpoint paths for the record, profile, search and TV session services. Some names
 * share a path: both post and put record use record, and both publish and update use
 * record/update.
 */
package com.cylatro.helper

object KsServices {
    const val KS_SEARCH = "search"
    const val KS_PROFILE_CONCERT = "concert"
    const val KS_PROFILE_USER = "user"
    const val KS_RECORD_POST_RECORD = "record"
    const val KS_RECORD_PUT_RECORD = "record"
    const val KS_RECORD_PUBLISH = "record/update"
    const val KS_RECORD_UPDATE = "record/update"
    const val KS_RECORD_LIKE = "record/like"
    const val KS_RECORD_FROM_DUO = "record/song"
    const val KS_RECORD_ADD_SHARE = "record/addshare"
    const val KS_RECORD_ADD_TO_BLACKLIST = "record/blacklist"
    const val KS_RECORD_OFFSET = "record/offset"
    const val KS_SONG_FEED = "record/songsearch"
    const val KS_HASHTAG_FEED = "record/hashtagsearch"
    const val KS_TV_ADD_SESSION = "sessions/qr/devices"
}
