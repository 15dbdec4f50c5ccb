/*
 * Backs a recording detail screen by filling a profile, an optional duet profile, a recording, a
 * like count and a liked flag, using one of three start overloads: from Bundle extras, from a
 * recording code, or from a recording id. Plain LiveData holds the state the screen renders, while
 * Event-wrapped LiveData carries one-shot commands such as share, follow, sing, song feed, like
 * and duet. A start overload must run before any action, because user is lateinit and the actions
 * read profile and recording with !!. Liking flips the recording locally, republishes the counts
 * and sends the new status through RecordController.
 */
package com.cylatro.player.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cylatro.Event
import com.cylatro.controller.RecordController
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.entity.User
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.SingModeEnum
import com.cylatro.repository.RecordsDataSource
import com.cylatro.repository.RecordsRepository

class RecordingDetailViewModel : ViewModel() {

    private val recordsRepository = RecordsRepository.Instance
    /**
     * Token is set by both remote start overloads and by likeRecording, while country is set only
     * by likeRecording, which runs before updateRecordingLikes reads either one.
     */
    lateinit var token: String
    lateinit var country: String
    private lateinit var user: User

    private val _profile = MutableLiveData<Profile>()
    val profile: LiveData<Profile> = _profile
    private val _duetProfile = MutableLiveData<Profile>()
    val duetProfile: LiveData<Profile> = _duetProfile
    private val _recording = MutableLiveData<Recording>()
    val recording: LiveData<Recording> = _recording

    private val _shareCommand = MutableLiveData<Event<Pair<Profile, Recording>>>()
    val sharedCommand: LiveData<Event<Pair<Profile, Recording>>> = _shareCommand

    private val _followButtonCommand = MutableLiveData<Event<Pair<Profile, Recording>>>()
    val followButtonCommand: LiveData<Event<Pair<Profile, Recording>>> = _followButtonCommand

    private val _singCommand = MutableLiveData<Event<Recording>>()
    val singCommand: LiveData<Event<Recording>> = _singCommand

    private val _songFeedCommand = MutableLiveData<Event<Long>>()
    val songFeedCommand: LiveData<Event<Long>> = _songFeedCommand

    private val _singButtonVisibility = MutableLiveData<Event<Boolean>>()
    val singButtonVisibility: LiveData<Event<Boolean>> = _singButtonVisibility

    private val _isDuet = MutableLiveData<Event<Unit>>()
    val isDuet: LiveData<Event<Unit>> = _isDuet

    private val _likes = MutableLiveData<Int>()
    val likes: LiveData<Int> = _likes

    private val _isLiked = MutableLiveData<Boolean>()
    val isLiked: LiveData<Boolean> = _isLiked

    private val _likeCommand = MutableLiveData<Event<Recording>>()
    val likeCommand: LiveData<Event<Recording>> = _likeCommand

    private val _errorMessage = MutableLiveData<Boolean>()
    val errorMessage : LiveData<Boolean> = _errorMessage

    /**
     * Serves as the shared success path for both remote start overloads and mirrors what the
     * Bundle overload does. It clears the repost on the recording before publishing it, and it
     * fires the duet event only when a duet profile came back.
     */
    private fun onRecordingProfileSuccess(rec: Recording?, prof: Profile?, profDuet: Profile?) {
        _profile.value = prof
        rec?.setRepost(null)
        _recording.value = rec

        profDuet?.let {
            _isDuet.value = Event(Unit)
            _duetProfile.value = it
        }

        _likes.value = rec?.originalLikes
        _isLiked.value = rec?.like

        // The sing button shows only when the owner's profile id differs from the current user.
        // For example, profile id 5 with user id 7 gives Event(true), while 7 with 7 gives
        // Event(false).
        if (_profile.value?.id != user.id)
            _singButtonVisibility.value = Event(true)
        else
            _singButtonVisibility.value = Event(false)

        _followButtonCommand.value = Event(Pair(_profile.value!!, _recording.value!!))
    }

    /**
     * Reads the serialized "profile", "recording" and optional "duetProfile" extras. The non-null
     * casts throw if the profile or recording extra is absent.
     */
    fun start(extras: Bundle, user: User) {
        this.user = user
        _profile.value = (extras.getSerializable("profile") as Profile)
        val rec = extras.getSerializable("recording") as Recording
        rec.setRepost(null)
        _recording.value = rec

        (extras.getSerializable("duetProfile") as Profile?)?.let {
            _isDuet.value = Event(Unit)
            _duetProfile.value = it
        }

        _likes.value  = rec.originalLikes
        _isLiked.value = rec.like

        if (_profile.value?.id != user.id)
            _singButtonVisibility.value = Event(true)
        else
            _singButtonVisibility.value =  Event(false)

        _followButtonCommand.value = Event(Pair(_profile.value!!, _recording.value!!))
    }

    /**
     * The token is stored before the repository call because the call needs it. The result arrives
     * through the callback, and a failure sets errorMessage to true.
     */
    fun start(recordingCode: String, user: User) {
        this.token = user.token
        this.user = user
        recordsRepository.getRecordingAndProfile(token, recordingCode, object : RecordsDataSource.GetRecordingAndProfileCallback {
            override fun onSuccess(rec: Recording?, prof: Profile?,  profDuet: Profile?) {
                onRecordingProfileSuccess(rec, prof, profDuet)
            }

            override fun onFailure() {
                _errorMessage.value = true
            }
        })
    }

    /**
     * Does the same as the code overload, but looks the recording up by its numeric id.
     */
    fun start(recordingId: Long, user: User) {
        this.token = user.token
        this.user = user
        recordsRepository.getRecordingAndProfile(token, recordingId, object : RecordsDataSource.GetRecordingAndProfileCallback {
            override fun onSuccess(rec: Recording?, prof: Profile?, profDuet: Profile?) {
                onRecordingProfileSuccess(rec, prof, profDuet)
            }

            override fun onFailure() {
                _errorMessage.value = true
            }
        })
    }

    fun shareRecording() {
        // addShare changes the recording object inside the LiveData in place, so recording
        // observers are not notified. Only the share command fires.
        recording.value!!.addShare()
        _shareCommand.value = Event(Pair(profile.value!!, recording.value!!))
    }

    fun openSongFeed() {
        // songId is converted to Long for both the feed command and the analytics click event,
        // which is tagged with the screen name "RecordingDetail".
        _songFeedCommand.value =  Event(recording.value!!.songId.toLong())
        MPEvents.getInstance().sendClickSongFeed(
            "RecordingDetail",
            recording.value!!.title,
            recording.value!!.artist,
            recording.value!!.songId.toLong(),
            recording.value!!.id,
            profile.value!!.user_name
        )
    }

    fun shouldShowFollow(): Boolean {
        // Follow appears only for single-mode recordings owned by someone other than the current
        // user, so duet recordings never offer it.
        return _profile.value?.id != user.id && _recording.value?.typeRecord == SingModeEnum.SINGLE.value
    }

    fun singSong() {
        _singCommand.value = Event(recording.value!!)
    }

    private fun updateRecordingLikes(context: Context, id: Int, status: Boolean) {
        // Builds a controller against the "record/like" endpoint using the token and country that
        // likeRecording stored just before.
        val url = Manager.getUrl("record/like")
        val recordController = RecordController(url, context, token, country)
        recordController.setRecordId(id)
        recordController.likeRecording(status, false)
    }

    /**
     * Toggles the like state, so a liked recording becomes unliked and the reverse. The counts are
     * read after updateLike so the UI reflects the change before the network call is made.
     */
    fun likeRecording(context: Context, token: String, country: String) {
        this.token = token
        this.country = country
        val currentRecording = _recording.value!!
        val status = !currentRecording.like
        currentRecording.updateLike(status)
        _likes.value = currentRecording.originalLikes
        _isLiked.value = currentRecording.like
        updateRecordingLikes(context, currentRecording.id.toInt(), status)
        _likeCommand.value = Event(currentRecording)
    }
}
