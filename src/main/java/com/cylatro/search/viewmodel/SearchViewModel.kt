/*
 * Search parameters passed to onQuery go into a conflated channel, which init reads as a flow
 * debounced by 500 ms. Only the last parameters in a quiet period reach sendQuery. sendQuery sets
 * loading, runs the repository search on the IO dispatcher, and returns to the UI dispatcher to
 * publish results and clear loading. Collection is launched in viewModelScope and stops when the
 * ViewModel is cleared.
 */
package com.cylatro.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cylatro.data.Result
import com.cylatro.data.source.SearchRepository
import com.cylatro.di.IoDispatcher
import com.cylatro.di.UiDispatcher
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Submits queries and runs them through the SearchRepository. */
@ExperimentalCoroutinesApi
@FlowPreview
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @UiDispatcher private val uiDispatcher: CoroutineDispatcher
) : ViewModel() {
    companion object {
        @JvmStatic
        val TAG: String = SearchViewModel::class.java.simpleName
        const val QUERY_DEBOUNCE: Long = 500L
    }

    /**
     * The conflated channel keeps only the newest value, so an unread older SearchParams is
     * overwritten rather than queued.
     */
    private val queryChannel = ConflatedBroadcastChannel<SearchParams>()

    private val _searchResults: MutableLiveData<SearchResults> = MutableLiveData()
    val searchResults: LiveData<SearchResults> = _searchResults

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = _loading

    init {
        queryChannel
            .asFlow()
            .debounce(QUERY_DEBOUNCE)
            .onEach { params: SearchParams ->
                sendQuery(params)
            }
            .launchIn(viewModelScope)
    }

    /** Submit query to the SearchRepository. Updates SearchResults. */
    private fun sendQuery(params: SearchParams) {
        // Set before launching. It is reset inside the withContext block after every outcome,
        // including Result types with no branch.
        _loading.value = true
        viewModelScope.launch(ioDispatcher) { // long-running task
            val results = searchRepository.search(params)
            withContext(uiDispatcher) { // back to UI thread
                when (results) {
                    is Result.Success -> {
                        _searchResults.value = results.data
                    }

                    is Result.Error -> {
                        // A failure becomes a SearchResults with success = false instead of
                        // leaving the previous results in place.
                        _searchResults.value = SearchResults(success = false)
                    }

                    else -> {}
                }

                _loading.value = false
            }
        }
    }

    /** Search songs. */
    fun onQuery(params: SearchParams) {
        // offer on a conflated channel does not suspend; it replaces any pending value.
        queryChannel.offer(params)
    }
}
