/*
 * Holds one search reply with its success flag, a top result and lists of songs, artists, profiles
 * and hashtags. Each field is mutable and defaults to null, so readers must null-check every part.
 */
package com.cylatro.repository.remote.response

import com.cylatro.data.source.base.Hashtag
import com.cylatro.entity.Artists
import com.cylatro.entity.Profile
import com.cylatro.entity.Song
import com.cylatro.entity.Top
import java.util.ArrayList

data class ResponseSearch(
    var success: String? = null,
    var top: Top? = null,
    var songs: ArrayList<Song>? = null,
    var artists: ArrayList<Artists>? = null,
    var profiles: ArrayList<Profile>? = null,
    var hashtags: ArrayList<Hashtag>? = null
)
