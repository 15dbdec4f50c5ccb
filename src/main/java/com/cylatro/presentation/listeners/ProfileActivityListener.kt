/*
 * Callbacks for passing a profile back, with a follow flag and per-recording like and share
 * counts.
 */
package com.cylatro.presentation.listeners

import com.cylatro.entity.Profile

interface ProfileActivityListener {

    fun setResult(profile: Profile)

    fun setWasFollowing(wasFollowing:Boolean)

    fun updateResult(profile: Profile, recordingId: Int, like: Boolean, shares: Long)

}
