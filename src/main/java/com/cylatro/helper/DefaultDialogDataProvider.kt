/*
 * Loads the data three dialogs need. Each method builds a network controller, attaches a
 * ProcessListener, then starts the request. The result reaches the caller only through that
 * method's callback interface, and only when the reported status is 0; on any other status the
 * callback is not called. The join-artist path chains two requests: record info first, then song
 * info for the record's songId. Every call creates fresh controllers, and the only state they
 * share is the token read from accountRepository.
 */
package com.cylatro.helper

import android.content.Context
import com.cylatro.R
import com.cylatro.controller.ProfileController
import com.cylatro.controller.RecordController
import com.cylatro.controller.SongController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.presentation.listeners.ProcessListener
import com.cylatro.repository.AccountRepository

/**
 * accountRepository supplies the token for the record and profile requests; the song info requests
 * are built without it.
 */
class DefaultDialogDataProvider(val accountRepository: AccountRepository) {
    interface JoinArtistDataCallback {
        fun onGetData(recording: Recording, profile: Profile, song: ISendableSong)
    }

    /**
     * The callback fires only after both the record request and the follow-up song request
     * succeed, so a failure in either step means it is never called.
     */
    fun getJoinArtistData(context: Context, recordId: Long, callback: JoinArtistDataCallback) {
        val recordController = RecordController(
                Manager.getUrl("record/$recordId/info"),
                context,
                accountRepository.token,
                AppPreferences(context).getValue("country")
        )
        recordController.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(success: Boolean, processType: Int, status: Int): Boolean {
                // Only status is tested here, not processType, so any status-0 finish from the
                // record controller starts the song request.
                if (status == 0) {
                    val recording = recordController.recording
                    // Only the first entry of profiles is passed on to the callback.
                    val profile = recordController.profiles[0]
                    val songId = recordController.songId
                    // The recording's song info is loaded before the callback is notified
                    val songController = SongController(Manager.getUrl(context.getString(R.string.method_song)) + "/" + songId + "/" + context.getString(R.string.method_song_info), context)
                    songController.setListenerProcess(object : ProcessListener {
                        override fun onStatusProcessFinish(success: Boolean, processType: Int, status: Int): Boolean {
                            if (status == 0 && processType == ProcessEnum.SONGINFO.value) {
                                val song = songController.song
                                callback.onGetData(recording, profile, song)
                            }
                            return true
                        }
                    })
                    songController.sendQuery()
                }
                return true
            }
        })
        // The listener is attached before the request starts, as in the other two methods.
        recordController.getRecording()
    }

    interface ProfileDataCallback {
        fun onGetData(profile: Profile)
    }

    /**
     * profileId is not part of the URL; it goes to searchProfileById against the base profile URL.
     */
    fun getProfileData(context: Context, profileId: String, callback: ProfileDataCallback) {
        val controller = ProfileController(Manager.getUrl(context.getString(R.string.method_profile)), context, accountRepository.token)
        controller.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(success: Boolean, processType: Int, status: Int): Boolean {
                if (status == 0 && processType == ProcessEnum.PROFILE.value) {
                    val profile = controller.profile
                    callback.onGetData(profile)
                }
                return true
            }
        })
        controller.searchProfileById(profileId)
    }

    interface SoloDataCallback {
        fun onGetData(song: ISendableSong)
    }

    fun getSoloData(context: Context, songId: Long, callback: SoloDataCallback) {
        // Only the method_song resource goes through Manager.getUrl. The id and the
        // method_song_info resource are appended with slashes, so songId 42 gives <base for
        // method_song>/42/<method_song_info>.
        val controller = SongController(Manager.getUrl(context.getString(R.string.method_song)) + "/" + songId + "/" + context.getString(R.string.method_song_info), context)
        controller.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(success: Boolean, processType: Int, status: Int): Boolean {
                // Both status 0 and the SONGINFO process type are required before the song is read
                // from the controller.
                if (status == 0 && processType == ProcessEnum.SONGINFO.value) {
                    val song = controller.song
                    callback.onGetData(song)
                }
                return true
            }
        })
        controller.sendQuery()
    }
}
