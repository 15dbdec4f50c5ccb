/*
 * Loads one song by id from the repository in viewModelScope and exposes it as LiveData. A failed
 * load becomes an Event posted on serviceFailedCommand, and publishSong emits a separate publish
 * event for the view to observe. The Espresso idling counter stays raised while each load runs, so
 * UI tests wait for it.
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
import com.cylatro.util.EspressoIdlingResource
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Song player screen view model.
 */
class OldPreviewViewModel @Inject constructor(
        private val songsRepository: SongsRepository): ViewModel() {

    private val _song = MutableLiveData<Song>()
    val song:LiveData<Song> = _song

    private val _publishSongCommand = MutableLiveData<Event<Unit>>()
    val publishSongCommand : LiveData<Event<Unit>> = _publishSongCommand

    private val _serviceFailedCommand = MutableLiveData<Event<Exception>>()
    val serviceFailedCommand: LiveData<Event<Exception>> = _serviceFailedCommand

    /**
     * Each call launches its own coroutine, and the result is written to _song on the main
     * dispatcher that viewModelScope uses.
     */
    fun start(songId : Int){
        viewModelScope.launch {
            EspressoIdlingResource.increment()
            try{
                // An id of 0 skips the repository, but the return still passes through finally, so
                // the increment and decrement stay balanced.
                if(songId == 0) return@launch
                songsRepository.getSong(songId).also {
                    // A Success result stores its data; any other result is cast to Result.Error
                    // and its exception goes to onDataNotAvailable.
                    when(it){
                        is Result.Success -> {
                            _song.value = it.data
                        }
                        else -> onDataNotAvailable((it as Result.Error).exception)
                    }
                }
            }finally {
                EspressoIdlingResource.decrement()
            }
        }

    }

    fun onDataNotAvailable(exception: Exception) {
        _serviceFailedCommand.value = Event(exception)
    }

    /**
     * Each call wraps Unit in a new Event, so observers receive every publish request as a
     * separate value.
     */
    fun publishSong(){
        _publishSongCommand.value = Event(Unit)
    }
}
