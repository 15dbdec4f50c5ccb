/*
 * Feed host contract. It offers a permission check, plus a permission request and a join call that
 * take the same recording, profile, song and origin string, and a nullable-intent activity
 * launcher.
 */
package com.cylatro.presentation.listeners

import android.content.Intent
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.Song

interface IFeedListener {
    fun hasSingPermissions(): Boolean
    fun requestPermissions(duetRecording: Recording, duetProfile: Profile, song: Song, where: String)
    fun joinRecording(duetRecording: Recording, duetProfile: Profile, song: Song, where: String)
    fun customStartActivity(intent: Intent?)
}
