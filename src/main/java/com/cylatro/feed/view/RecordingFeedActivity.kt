/*
 * Shows RecordingFeedFragment in a container and shares one FeedViewModel with it. On a fresh
 * start it builds the fragment with that view model and the intent's extras, and commits it
 * synchronously. Each sing request from the view model is forwarded to goToSingMode. Activity
 * results are passed on to the fragment in the container.
 */
package com.cylatro.feed.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.cylatro.EventObserver
import com.cylatro.R
import com.cylatro.feed.viewmodel.FeedViewModel
import com.cylatro.presentation.activity.base.HandleSingRequestActivity
import dagger.android.AndroidInjection
import javax.inject.Inject

class RecordingFeedActivity : HandleSingRequestActivity() {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is read lazily, so the view model must not be touched before
     * AndroidInjection.inject runs in onCreate.
     */
    private val feedViewModel by viewModels<FeedViewModel> { viewModelFactory }

    private fun subscribeFeedEvents() {
        feedViewModel.singRequest.observe(this, EventObserver { (song, genres) ->
            goToSingMode(null, song, genres)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(im.ene.toro.R.id.container)!!.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onCreate(savedInstance: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_recording_feed)
        // A new fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstance == null) {
            val args = intent.extras ?: bundleOf()
            supportFragmentManager.beginTransaction()
                .replace(im.ene.toro.R.id.container, RecordingFeedFragment().apply {
                    this.feedViewModel = this@RecordingFeedActivity.feedViewModel
                    arguments = args
                })
                .commitNow()
        }

        // Runs on every onCreate, including recreation, so each new activity instance keeps
        // receiving sing requests.
        subscribeFeedEvents()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
