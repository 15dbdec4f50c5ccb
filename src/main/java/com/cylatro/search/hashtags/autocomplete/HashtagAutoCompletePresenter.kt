/*
 * Drives hashtag autocomplete under a text field. onQuery sends non-empty text to the view model
 * as a search limited to hashtags, the view model's searchResults feed the adapter, and a tap on a
 * row passes that hashtag to clicks and hides the list. Focus on the source field switches the
 * list between stretching to the bottom of its parent and wrapping its rows. The list must sit
 * directly inside a ConstraintLayout, because updateListConstraints casts its parent to one.
 */
package com.cylatro.search.hashtags.autocomplete

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylatro.R
import com.cylatro.data.source.base.Hashtag
import com.cylatro.presentation.adapters.HashtagAdapter
import com.cylatro.presentation.listeners.ItemClickSupport
import com.cylatro.search.SearchParams
import com.cylatro.search.SearchResults
import com.cylatro.search.viewmodel.SearchViewModel

/**
 * View should call #onQuery on every text change in the source editor to bind
 * hashtags autocomplete support.
 *
 */
class HashtagAutoCompletePresenter(
    private val source: TextView,
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private val suggestionsList: RecyclerView,
    private val viewModel: SearchViewModel
) {

    /**
     * Set by the view to receive the chosen hashtag; until then taps are ignored.
     */
    var clicks : ((Hashtag) -> Unit) = {
        // nothing
    }

    private var adapter: HashtagAdapter = HashtagAdapter(
        context = context,
        layoutId = R.layout.row_hashtag_result
    )

    private fun dispatchClick(hashtag: Hashtag) {
        clicks(hashtag)
    }

    init {
        // Each result set replaces the adapter's whole list, and an empty result hides the list
        // instead of showing a blank popup.
        viewModel.searchResults.observe(lifecycleOwner, Observer { results: SearchResults ->
            with(adapter) {
                hashtags.clear()
                hashtags.addAll(results.hashtags)
                notifyDataSetChanged()
            }
            suggestionsList.visibility =  if (results.hashtags.isEmpty()) View.GONE else View.VISIBLE
        })
        setupSuggestionsList()
    }

    private fun setupSuggestionsList() {
        suggestionsList.adapter = adapter
        suggestionsList.layoutManager =
            LinearLayoutManager(context)
        ItemClickSupport.addTo(suggestionsList).setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(recyclerView: RecyclerView, position: Int, childView: View) {
                // position indexes adapter.hashtags, which the observer keeps matching the rows
                // shown.
                dispatchClick(adapter.hashtags[position])
                hidePopup()
            }
        })
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(context, R.drawable.hashtag_divider)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        suggestionsList.addItemDecoration(dividerItemDecoration)

        // This replaces any focus listener already set on source.
        source.setOnFocusChangeListener { _, hasFocus ->
            updateListConstraints(suggestionsList, hasFocus)
        }
    }

    /**
     * Clones the parent's current constraints so that only the list's bottom link and height
     * change.
     */
    fun updateListConstraints(list: RecyclerView, hasFocus: Boolean) {
        val container = list.parent as ConstraintLayout

        val constraints = ConstraintSet()
        constraints.clone(container)

        val layoutParams = list.layoutParams as ConstraintLayout.LayoutParams
        if (hasFocus) {
            constraints.connect(suggestionsList.id, ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM)
            // Height 0 means match constraints, so while focused the list fills the space down to
            // the parent's bottom.
            layoutParams.height = 0
            constraints.constrainHeight(suggestionsList.id, 0)
        } else {
            // On blur the bottom link is dropped and the list shrinks to fit its rows.
            constraints.clear(suggestionsList.id, ConstraintSet.BOTTOM)
            layoutParams.height = WRAP_CONTENT
            constraints.constrainHeight(suggestionsList.id, WRAP_CONTENT)
        }
        list.layoutParams = layoutParams
        // applyTo rewrites the list's constraints from the set, so the set and the layout params
        // must carry the same height.
        constraints.applyTo(container)
    }

    fun hidePopup() {
        suggestionsList.visibility = View.GONE
    }

    /**
     * Null or empty text sends no request, so clearing the field leaves the last suggestions in
     * the list.
     */
    fun onQuery(query: CharSequence?) {
        query?.let {
            if (query.isNotEmpty()) {
                // The filter value "hashtag" limits the search to hashtags.
                viewModel.onQuery(SearchParams(query.toString(), "hashtag"))
            }
        }
    }
}
