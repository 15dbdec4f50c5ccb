/*
 * Holds a song as the server sends it, decoded by Gson through the SerializedName keys, and turns
 * it into a LocalSong. Artist is the only field without a default, so code that builds one must
 * pass it.
 */
package com.cylatro.data.source.remote

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.cylatro.data.source.base.Song
import com.cylatro.data.source.local.LocalSong

/**
 * Artist is read from either the "artist" or the "artist_name" key, and "like" is read through
 * IntToBooleanAdapter rather than as a plain Boolean.
 */
data class RemoteSong(
    @SerializedName("id") override val id: Int = 0,
    @SerializedName("name") override val name: String = "",
    @SerializedName("video") val video: String = "",
    @SerializedName("is_vip") override val isVip: Boolean = false,
    @SerializedName("lrc") override val lrc: String? = null,
    @SerializedName("new_lrc") override val duetLrc: String? = null,
    @SerializedName("mp3") val mp3: String? = null,
    @SerializedName(
        "artist",
        alternate = ["artist_name"]
    ) override val artist: String,
    @SerializedName("is_karaoke") val isKaraoke: Boolean = false,
    @SerializedName("like")
    @JsonAdapter(IntToBooleanAdapter::class)
    val isLike: Boolean = false,
    @SerializedName("pista_mp3") override val previewAudio: String? = null,
    @SerializedName("aac") override val aac: String? = null
) : Song {

    fun toLocalSong(): LocalSong {
        // Copies all twelve fields one to one, including video, mp3, isKaraoke and isLike, which
        // Song itself does not declare.
        return LocalSong(
            id = id,
            name = name,
            video = video,
            isVip = isVip,
            lrc = lrc,
            duetLrc = duetLrc,
            mp3 = mp3,
            artist = artist,
            isKaraoke = isKaraoke,
            isLike = isLike,
            previewAudio = previewAudio,
            aac = aac
        )
    }
}
