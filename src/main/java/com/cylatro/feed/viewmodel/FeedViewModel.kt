/*
 * Runs a paginated feed of recordings for either one song or one hashtag, chosen by a Bundle
 * passed to setup. setup resets paging, reads the feed type and hands off to the hashtag or song
 * setup. Song setup finds its song in the bundle, the local DataModel or the server before loading
 * the first page. Every page load goes through getRecordingFeed, which cancels the running fetch,
 * calls the repository on the IO dispatcher and publishes to LiveData on the UI dispatcher.
 * Favourite toggling updates the like through LikeController, the local database and analytics,
 * and one-shot sing commands are wrapped in Event.
 */
package com.cylatro.feed.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylatro.Event
import com.cylatro.controller.LikeController
import com.cylatro.controller.SongController
import com.cylatro.data.DataModel
import com.cylatro.data.source.remote.response.FeedData
import com.cylatro.di.IoDispatcher
import com.cylatro.di.SongLikes
import com.cylatro.di.UiDispatcher
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Song
import com.cylatro.entity.Top_Songs
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.TabEnum
import com.cylatro.helper.toBoolean
import com.cylatro.helper.toInt
import com.cylatro.presentation.listeners.ProcessListener
import com.cylatro.repository.RecordsRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * LiveData values are assigned with .value, so each write below runs inside a uiDispatcher
 * coroutine or on the caller's thread.
 */
class FeedViewModel @Inject constructor(
        private val recordingRepository: RecordsRepository,
        private val songController: SongController,
        @param:SongLikes private val likeController: LikeController,
        @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
        @param:UiDispatcher private val uiDispatcher: CoroutineDispatcher
    ) : ViewModel() {

    // region members
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Holds the page count from the last successful result and stays 0 until then, so loadNextPage
     * does nothing before the first page arrives.
     */
    var maxPages:Int = 0
        private set

    /**
     * For example, with currentPage 2 and maxPages 3 this is true, and at page 3 it becomes false.
     */
    private val hasMorePages:Boolean
        get() = currentPage < maxPages


    private val _recordings = MutableLiveData<FeedData>()
    val recordings: LiveData<FeedData>
        get() = _recordings

    private val _songIsLiked = MutableLiveData<Event<Boolean>>()
    val songIsLiked: LiveData<Event<Boolean>>
        get() = _songIsLiked

    /**
     * Comes from the bundle, the database or the server, and its id selects the song feed; while
     * it is null the feed is requested with id 0.
     */
    private var song: ISendableSong? = null
    /**
     * Kept apart from song.like, flipped by toggleSongFavourite and copied back into the song by
     * saveLocalSong.
     */
    var isSongFavourited = false
        private set

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private val _subtitle = MutableLiveData<String>()
    val subtitle: LiveData<String>
        get() = _subtitle

    private val _showEmptyPlaceholder = MutableLiveData<Boolean>()
    val showEmptyPlaceholder: LiveData<Boolean>
        get() = _showEmptyPlaceholder

    private val _headerType = MutableLiveData<Int>()
    val headerType: LiveData<Int>
        get() = _headerType

    private var dbModel: DataModel? = null

    private val _singSongCommand = MutableLiveData<Event<ISendableSong>>()
    val singSongCommand: LiveData<Event<ISendableSong>>
        get() = _singSongCommand

    /**
     * Stays TYPE_UNDEFINED until setup runs, and while it does both load functions match no branch
     * and fetch nothing.
     */
    private var feedType: Int = TYPE_UNDEFINED

    private val _singRequest = MutableLiveData<Event<Pair<ISendableSong, String>>>()
    val singRequest: LiveData<Event<Pair<ISendableSong, String>>>
        get() = _singRequest

    /**
     * Stored without its first character, and empty when the bundle has no hashtag.
     */
    private var hashtag: String = ""

    /**
     * Set when a fetch starts, before its result is known.
     */
    var currentPage = 1
        private set

    /**
     * The only page fetch that may be running; a new fetch cancels it, and loadNextPage checks it
     * to avoid overlapping requests.
     */
    private var feedJob: Job? = null

    // endregion

    // region  private

    private fun getHashtagFeed(hashtag: String, page: Int = 1, pageSize: Int = DEFAULT_PAGE_SIZE) = getRecordingFeed(page) {
        recordingRepository.getHashtagFeed(hashtag, page, pageSize)
    }

    /**
     * Shows loading, records the requested page, runs getFeed off the main thread and publishes
     * the result; a null or failed fetch leaves the current recordings and maxPages as they were.
     */
    private fun getRecordingFeed(page: Int = 1, getFeed: suspend () -> FeedData?) {
        feedJob?.cancel()
        feedJob = viewModelScope.launch(uiDispatcher) {
            _loading.value = true
            currentPage = page
            // Any exception from the repository is printed and turned into null, so the loading
            // flag is still cleared.
            val result = withContext(ioDispatcher) {
                try {
                    getFeed()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            }
            _loading.value = false
            if (result == null)
                return@launch

            maxPages = result.pages
            // The placeholder appears only for an empty first page; an empty later page does not
            // hide rows already shown.
            _showEmptyPlaceholder.value = result.records.isEmpty() && currentPage == 1
            _recordings.value = result
        }
    }

    private fun getSongFeed(songId: Long, page: Int = 1, pageSize: Int = 10) = getRecordingFeed(page) {
        recordingRepository.getSongFeed(songId, page, pageSize)
    }

    /**
     * Can be reached from an IO coroutine, so the LiveData writes are launched on uiDispatcher;
     * the first feed page is then fetched with this song's id.
     */
    private fun loadSongData(song: ISendableSong) {
        isSongFavourited = song.like.toBoolean()
        viewModelScope.launch(uiDispatcher) {
            _title.value = song.name
            _subtitle.value = song.artist
            _songIsLiked.value = Event(song.like.toBoolean())
        }
        loadFirstPage()
    }

    /**
     * Persists only Song and Top_Songs through their own DataModel calls; other types, or a null
     * dbModel, skip the database write.
     */
    private fun saveLocalSong(song: ISendableSong) {
        song.like = isSongFavourited.toInt()
        dbModel?.also {
            when (song) {
                is Song -> it.setLike(song)
                is Top_Songs -> it.setLikeTop(song)
            }
        }
            
    }

    private fun setupHashtagFeed(args:Bundle) {
        val hashStr = args.getString("hashtag", "") ?: ""

        _title.value = hashStr
        _headerType.value = TYPE_HASHTAG

        // drop the leading character of the hashtag
        if( hashStr.isNotEmpty() )
            // For example, "#rock" becomes "rock".
            this.hashtag = hashStr.substring(1)

        loadFirstPage()
    }

    private fun setupSongFeed(args:Bundle, dbModel: DataModel) {

        // The song is looked up in this order: a serialized song in the bundle, then the database
        // by the "id" extra, then the server.
        song = args.getSerializable("song") as? ISendableSong
        if (song == null) {
            //  try to read it from the db
            _title.value = args.getString("name", "") ?: ""
            _subtitle.value = args.getString("artist", "") ?: ""

            val songId = args.getLong("id", 0)
            // An id of 0 means no id was given, so only the bundle's name and artist are shown and
            // no feed is loaded.
            if (songId != 0L) {

                viewModelScope.launch(ioDispatcher) {
                    val dbSong = dbModel.getSongById(songId.toInt())?.firstOrNull()
                    if (dbSong != null) {
                        song = dbSong
                        loadSongData(dbSong)
                    } else {
                        // getSongRemote switches to uiDispatcher on its own before touching
                        // LiveData.
                        getSongRemote(songId)
                    }
                }
            }
        } else {
            song?.also { loadSongData(it) }
        }
        _headerType.value = TYPE_SONG
        // The placeholder starts visible, and the first non-empty page loaded clears it.
        _showEmptyPlaceholder.value = true
    }

    // endregion private

    // region public

    suspend fun getSongRemote(songId: Long) {
        withContext(uiDispatcher) {
            _loading.value = true
            // The request path is built from the id, for example 42 gives "song/42/info".
            songController.setUrl(Manager.getUrl("song/" + songId + "/info"))

            //Set the listener process
            songController.setListenerProcess(ProcessListener { _, _, _ ->
                song = songController.song

                // Once the controller reports back, the fetched song is stored and loadSongData
                // loads the first feed page.
                song?.also { loadSongData(it) }
                _loading.value = false
                false
            })

            //Send the query to the server
            songController.sendQuery()
        }
    }

    fun goToSingMode(song: ISendableSong, where: String) {
        // Event wraps the pair so that each observer handles the request only once.
        _singRequest.value = Event(song to where)
    }

    fun loadFirstPage() {
        val firstPage = 1
          when (feedType) {
            TYPE_SONG -> getSongFeed(song?.id ?: 0, firstPage, pageSize = DEFAULT_PAGE_SIZE )
            TYPE_HASHTAG -> getHashtagFeed(hashtag, firstPage, DEFAULT_PAGE_SIZE)
        }
    }

    fun loadNextPage() {
        // Does nothing past the last page or while another fetch is still running.
        if (!hasMorePages || feedJob?.isActive == true)
            return

        when (feedType) {
            TYPE_SONG -> getSongFeed(song?.id ?: 0, currentPage+1, pageSize = DEFAULT_PAGE_SIZE )
            TYPE_HASHTAG -> getHashtagFeed(hashtag, currentPage+1, DEFAULT_PAGE_SIZE)
        }
    }

    fun setup(args: Bundle, dbModel: DataModel) {
        // Paging is reset before any load so that a reused ViewModel does not carry over the
        // previous feed's pages.
        currentPage = 1
        maxPages = 0

        this.dbModel = dbModel

        // A missing FEED_TYPE key falls back to TYPE_HASHTAG.
        feedType = args.getInt(FEED_TYPE, TYPE_HASHTAG)

        when (feedType) {
            TYPE_HASHTAG -> setupHashtagFeed(args)
            TYPE_SONG -> setupSongFeed(args, dbModel)
        }
    }

    fun singSongClicked() {
        // Throws if no song has been resolved yet.
        _singSongCommand.value = Event(song!!)

        // loging
        MPEvents.getInstance().sendPickSong(song!!, WHERE, TabEnum.UNINITIALIZED.id)
    }

    fun toggleSongFavourite() {
        isSongFavourited = !isSongFavourited
        val favFlag = isSongFavourited

        song?.also {
            // The new state is sent as an int flag under the "song_id" key, then written to the
            // local copy.
            likeController.registerLike(favFlag.toInt(), it.id, "song_id")

            saveLocalSong(it)

            if (favFlag)
                MPEvents.getInstance().sendAddToFavorite(it.id, it.name, WHERE)
            else
                MPEvents.getInstance().sendRemoveFromFavorites(it.id, it.name, WHERE)
        }
    }

    // endregion public

    companion object {

        /**
         * Used as the page size for every request made by loadFirstPage and loadNextPage.
         */
        const val DEFAULT_PAGE_SIZE = 15

        /**
         * The Bundle key read by setup.
         */
        const val FEED_TYPE = "feed_type"

        const val TYPE_UNDEFINED = 0
        const val TYPE_SONG = 1
        const val TYPE_HASHTAG = 2

        /**
         * The source tag sent with every analytics event from this ViewModel.
         */
        const val WHERE = "SongFeed"
    }
}
