package com.cylatro.feed.view

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.recording_feed_fragment.*

/** Puts the header title in the toolbar once the header is collapsed, and takes it out when it opens. */
class AppBarOffsetListener(private val fragment: RecordingFeedFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val collapsed = appBarLayout.totalScrollRange + verticalOffset == 0
        val title = if (collapsed) fragment.expandedTitle.text else ""
        (fragment.activity as? AppCompatActivity)?.supportActionBar?.title = title
    }
}

/** Asks the fragment for the next page when the list is scrolled down to its last loaded row. */
class RecordingListScrollListener(
    private val recyclerView: RecyclerView,
    private val fragment: RecordingFeedFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = this.recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (dy > 0 && fragment.feedViewModel.loading.value != true && fragment.canLoadMoreItems(layoutManager)) {
            fragment.loadNextPage()
        }
    }
}
