/*
 * Drives a preview player. start stores the profile, loads the song and, on success, immediately
 * emits a publish event carrying the profile and song. Playback is a small state machine in
 * playerState: playPauseVideo reads the current state, emits the play, pause or seek command that
 * the view must carry out, and moves to the next state. The view reports back through
 * tryToPlayVideo when the video is prepared, pauseVideo with its position, and endVideo to stop.
 * Track volume and voice levels are kept as LiveData that start at 50.
 */
package com.cylatro.player.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylatro.Event
import com.cylatro.data.Result
import com.cylatro.data.source.SongsRepository
import com.cylatro.data.source.base.Song
import com.cylatro.entity.Profile
import com.cylatro.player.PlayerState
import com.cylatro.util.EspressoIdlingResource
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Song player screen view model.
 */
class PreviewViewModel @Inject constructor(
    private val songsRepository: SongsRepository) : ViewModel() {
    companion object {
        const val DEFAULT_TRACK_VOLUME = 50
        const val DEFAULT_VOICE_VOLUME = 50
    }

    /**
     * tryToPlayVideo sets this flag to true and pauseVideo clears it.
     */
    private var isVideoPrepared = false
    private val _playSongCommand = MutableLiveData<Event<Unit>>()
    val playSongCommand: LiveData<Event<Unit>> = _playSongCommand

    private val _pauseSongCommand = MutableLiveData<Event<Unit>>()
    val pauseSongCommand: LiveData<Event<Unit>> = _pauseSongCommand

    private val _seekSongCommand = MutableLiveData<Event<Int>>()
    val seekSongCommand: LiveData<Event<Int>> = _seekSongCommand

    private val _stopSongCommand = MutableLiveData<Event<Unit>>()
    val stopSongCommand: LiveData<Event<Unit>> = _stopSongCommand

    private val _playerState = MutableLiveData<PlayerState>()
    val playerState: LiveData<PlayerState> = _playerState

    private val _publishCommand = MutableLiveData<Event<Pair<Profile, Song>>>()
    val publishCommand: LiveData<Event<Pair<Profile, Song>>> = _publishCommand


    private val _song = MutableLiveData<Song>()
    val song:LiveData<Song> = _song

    private val _profile = MutableLiveData<Profile>()
    val profile: LiveData<Profile> = _profile

    private val _volume = MutableLiveData(DEFAULT_TRACK_VOLUME)
    val volume: LiveData<Int> = _volume

    private val _voice = MutableLiveData(DEFAULT_VOICE_VOLUME)
    val voice: LiveData<Int> = _voice


    /**
     * This stays -1 until pauseVideo records a position.
     */
    var previousTime: Int = -1

    private val _serviceFailedCommand = MutableLiveData<Event<Exception>>()
    val serviceFailedCommand: LiveData<Event<Exception>> = _serviceFailedCommand

    fun start(songId: Int, profile: Profile) {
        // The state is reset first so that the first playPauseVideo issues a play command; the
        // profile is stored before loading because publishVideo needs it.
        _playerState.value = PlayerState.UNINITIALIZED;
        _profile.value = profile
        viewModelScope.launch {
            EspressoIdlingResource.increment()
            try {
                // An id of 0 skips loading, and finally still decrements the idling counter.
                if (songId == 0) return@launch
                songsRepository.getSong(songId).also {
                    when (it) {
                        is Result.Success -> {
                            _song.value = it.data
                            // A successful load publishes at once, after _song is set, which is
                            // the order the non-null assertions in publishVideo require.
                            publishVideo()
                        }
                        else -> onDataNotAvailable((it as Result.Error).exception)
                    }

                }
            } finally {
                EspressoIdlingResource.decrement()
            }
        }
    }

    /**
     * The default argument of false makes a call with no argument do nothing; only a true value
     * marks the video prepared and toggles playback.
     */
    fun tryToPlayVideo(isVideoPrepared : Boolean = false) {
        if(isVideoPrepared){
            this.isVideoPrepared = true
            // Simply uses play/pause in order to make it functional
            playPauseVideo()
        }
    }

    fun setVolume(volume : Int){
        _volume.value = volume
    }

    fun setVoice(voice : Int){
        _voice.value = voice
    }

    /**
     * Trace from UNINITIALIZED: the first call emits play and moves to PLAYING, and the second
     * emits pause and moves to PAUSED. From RELEASED, it seeks to 0 and moves to PAUSED without
     * playing. A null state, meaning start was never called, and any state not listed, such as
     * ERROR, both become ERROR.
     */
    fun playPauseVideo() {
        val state = _playerState.value
        if(state == null){
            _playerState.value = PlayerState.ERROR
        }else {
            when (state) {
                PlayerState.PLAYING -> {
                    _pauseSongCommand.value = Event(Unit)
                    _playerState.value = PlayerState.PAUSED
                }
                PlayerState.UNINITIALIZED, PlayerState.PAUSED, PlayerState.STOPPED -> {
                    _playSongCommand.value = Event(Unit)
                    _playerState.value = PlayerState.PLAYING
                }
                PlayerState.RELEASED -> {
                    _seekSongCommand.value = Event(0);
                    _playerState.value = PlayerState.PAUSED
                }
                else -> {
                    _playerState.value = PlayerState.ERROR
                }
            }
        }
    }

    fun pauseVideo(previousTime: Int) {
        // Cancel the "prepared" status
        isVideoPrepared = false
        // Once endVideo has set STOPPED, later pauses do not overwrite the position that was
        // saved.
        if (_playerState.value != PlayerState.STOPPED) {
            this.previousTime = previousTime
        }
    }

    fun endVideo() {
        //Stop the video
        _stopSongCommand.value = Event(Unit)
        // STOPPED lets the next playPauseVideo issue a play command again.
        _playerState.value = PlayerState.STOPPED
    }


    fun onDataNotAvailable(exception: Exception) {
        _serviceFailedCommand.value = Event(exception)
    }

    /**
     * This must run only after start has set the profile and the song has loaded; otherwise the !!
     * assertions throw NullPointerException.
     */
    fun publishVideo() {
       _publishCommand.value = Event(Pair(_profile.value!!,_song.value!!))
    }
}
