/*
 * A Room row in the "song" table that keeps a song's metadata and media references locally,
 * implements the shared Song interface, and converts back to a RemoteSong. The video, mp3,
 * isKaraoke and isLike fields are declared only here, not as Song overrides, so code that uses
 * only Song cannot read them.
 */
package com.cylatro.data.source.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylatro.data.source.base.Song
import com.cylatro.data.source.remote.RemoteSong

/**
 * The integer id is the primary key, so saving a song with an existing id addresses the same row.
 */
@Entity(tableName = "song")
data class LocalSong(
    @PrimaryKey override val id: Int,
    @ColumnInfo(name = "name") override val name: String,
    @ColumnInfo(name = "video") val video: String,
    @ColumnInfo(name = "is_vip") override val isVip: Boolean,
    @ColumnInfo(name = "lrc") override val lrc: String?,
    @ColumnInfo(name = "duet_lrc") override val duetLrc: String?,
    @ColumnInfo(name = "mp3") val mp3: String?,
    @ColumnInfo(name = "artist") override val artist: String,
    @ColumnInfo(name = "is_karaoke") val isKaraoke: Boolean,
    @ColumnInfo(name = "is_like") val isLike: Boolean,
    @ColumnInfo(name = "preview_mp3") override val previewAudio: String? = null,
    @ColumnInfo(name = "aac") override val aac: String?
) : Song {
    /**
     * All twelve fields are passed by position, in declaration order. Reordering either
     * constructor silently swaps values of the same type, for example lrc and duetLrc, or
     * isKaraoke and isLike.
     */
    fun toRemoteSong(): RemoteSong {
        return RemoteSong(
            this.id,
            this.name,
            this.video,
            this.isVip,
            this.lrc,
            this.duetLrc,
            this.mp3,
            this.artist,
            this.isKaraoke,
            this.isLike,
            this.previewAudio,
            this.aac
        )
    }
}
