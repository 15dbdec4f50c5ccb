/*
 * Firestore-mapped song record: every constructor parameter has a default, so @JvmOverloads yields
 * the no-argument constructor that Firestore's class mapping uses, and each @get/@set PropertyName
 * pair makes both reads and writes use the snake_case document key. generateSongUid is its only
 * behaviour, filling uid from id, the clock and StringXORer.
 */
package com.cylatro.tvconnect.data

import com.google.firebase.firestore.PropertyName
import com.cylatro.data.StringXORer
import java.text.SimpleDateFormat
import java.util.Date

data class FBSong @JvmOverloads constructor(
    var id: Long = 0L,
    var name: String? = null,
    var artist: String = "",
    var video: String = "",
    @get:PropertyName("video_buffer") @set:PropertyName("video_buffer")var videoBuffer: String? = null,
    var message: String? = null,
    @get:PropertyName("user_name") @set:PropertyName("user_name")var username: String? = null,
    var deleted: Boolean = false,
    var createdAt: String? = null,
    var voice: Int = 0,
    @get:PropertyName("play_voice") @set:PropertyName("play_voice")var playVoice: Boolean = false,
    @get:PropertyName("is_karaoke") @set:PropertyName("is_karaoke")var isKaraoke: Boolean = false,
    var tones: Map<String, String>? = null,
    var title: String? = null,
    @get:PropertyName("user_id") @set:PropertyName("user_id")var userId: String? = null,
    @get:PropertyName("video_voice") @set:PropertyName("video_voice")var videoVoice: String? = null,
    var uid: String? = null,
    @get:PropertyName("fb_id") @set:PropertyName("fb_id")var fbId: String? = null,
    @get:PropertyName("current_tone") @set:PropertyName("current_tone")var currentTone: Int = 0,
    @get:PropertyName("img") @set:PropertyName("img")var img: String? = ""
) {
    fun generateSongUid() {
        var msg = id.toString() +
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date())
        msg = StringXORer().encode(msg, "CylaTro")
        // Replaces any uid already set.
        uid = msg
    }
}
