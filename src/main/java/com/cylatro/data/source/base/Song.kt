/*
 * Declares a read-only song model: id, artist, name, VIP flag and four nullable strings.
 */
package com.cylatro.data.source.base

interface Song {
    val id: Int
    val artist: String
    val name: String
    val isVip: Boolean
    val aac: String?
    val previewAudio: String?
    val lrc: String?
    val duetLrc: String?
}
