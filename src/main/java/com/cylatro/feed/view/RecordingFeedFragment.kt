/*
 * Shows a feed of recordings in a three-column grid under a collapsing header. The header has two
 * layouts, and each part of the screen follows LiveData from the injected FeedViewModel. onAttach
 * configures the view model from the fragment arguments, and onActivityCreated installs the
 * toolbar and subscribes the observers. Recording pages either rebuild the adapter or are appended
 * to it, depending on the view model's current page. Starting sing mode may first ask for camera,
 * audio and storage permissions; the pending song and origin are stored so the request can be
 * retried once all three are granted.
 */
package com.cylatro.feed.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cylatro.EventObserver
import com.cylatro.R
import com.cylatro.data.DataModel
import com.cylatro.data.source.remote.response.FeedData
import com.cylatro.entity.ISendableSong
import com.cylatro.feed.viewmodel.FeedViewModel
import com.cylatro.helper.dpToPx
import com.cylatro.helper.Utils
import com.cylatro.presentation.activity.MainActivity
import com.cylatro.presentation.adapters.CompactRecordingsAdapter
import com.cylatro.presentation.adapters.GridSpacingItemDecoration

import dagger.android.support.DaggerFragment

import kotlinx.android.synthetic.main.recording_feed_fragment.*

import pub.devrel.easypermissions.EasyPermissions

class RecordingFeedFragment : DaggerFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * DaggerFragment injects this field in its onAttach, so it is usable from the line after
     * super.onAttach onward; earlier access throws.
     */
    lateinit var feedViewModel: FeedViewModel

    /**
     * Set by requestPermissions and read with !! in onPermissionsGranted, so both must be set
     * before that callback can arrive.
     */
    private var currentSong: ISendableSong? = null
    private var currentWhere: String? = null

    /**
     * Survives across recording deliveries and view recreation; only a page-1 reload sets it to
     * null to force a new adapter.
     */
    private var adapter: CompactRecordingsAdapter? = null
    /**
     * Prevents stacking GridSpacingItemDecoration on the same RecyclerView, which would add the
     * spacing once per call.
     */
    private var hasItemDecoration = false

    companion object {
        /**
         * All three are requested together and all three must be granted before sing mode starts.
         */
        val lrcPlayerPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recording_feed_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val dataModel = DataModel(context)
        // Missing arguments become an empty bundle, so setup always receives a non-null Bundle.
        feedViewModel.setup(arguments ?: bundleOf(), dataModel)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Lets EasyPermissions translate the raw result into onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorBlack
            )
        )

        // Pull-to-refresh reloads page 1; the spinner stops when the loading observer receives
        // false.
        swipeRefresh.setOnRefreshListener { loadFirstPage() }

        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this))
        btnFavourite.setOnClickListener { toggleSongFavourite() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? AppCompatActivity)?.let { activity ->
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                // An empty bar title leaves the header's own expandedTitle as the only visible
                // title.
                actionBar.setTitle("")
            }
        }

        // Observers bind to viewLifecycleOwner, which exists only after onCreateView, so
        // subscribing here is valid.
        subscribeToViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view gets a fresh RecyclerView, which needs the spacing decoration again.
        hasItemDecoration = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 is passed up: the host activity returns 2 to its own caller and finishes,
        // so the chain closes one level further.
        if (resultCode == 2) {
            activity?.let {
                it.setResult(2)
                it.finish()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The callback can report only a subset; for example, if only CAMERA and RECORD_AUDIO are
        // granted, this returns without starting sing mode.
        for (perm in lrcPlayerPermissions) {
            if (!perms.contains(perm)) {
                return
            }
        }
        // The values stored by the last requestPermissions call are used, so the retried song is
        // the one that triggered the request.
        goToSingSong(currentSong!!, currentWhere!!)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}

    /**
     * True when the visible window reaches the end: first position 9 plus 12 visible children is
     * 21, so with 21 items it returns true. An empty list gives -1 + 0 >= 0, which is false.
     */
    internal fun canLoadMoreItems(layoutManager: LinearLayoutManager): Boolean {
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        return firstVisibleItemPosition + visibleItemCount >= totalItemCount
    }

    internal fun loadNextPage() {
        feedViewModel.loadNextPage()
    }

    private fun loadFirstPage() {
        feedViewModel.loadFirstPage()
    }

    private fun setupHeaderBackground(type: Int) {
        // Only type 1 gets the song background; every other value, including 2, uses the hashtag
        // one.
        val backgroundResId = when (type) {
            1 -> R.drawable.bg_song_feed
            else -> R.drawable.bg_hashtag_feed
        }

        collapsingToolbar.background = context?.getDrawable(backgroundResId)
    }

    private fun setupHeaderItems(type: Int) {
        // Types other than 1 and 2 leave every view's visibility as it was.
        when (type) {
            1 -> {
                btnFavourite.visibility = View.VISIBLE
                createYourVersionBtn.visibility = View.VISIBLE
                expandedSubtitle.visibility = View.VISIBLE
                expandedTopGuideline.visibility = View.GONE
                expandedBottomGuideline.visibility = View.GONE
            }

            2 -> {
                btnFavourite.visibility = View.GONE
                createYourVersionBtn.visibility = View.GONE
                expandedSubtitle.visibility = View.GONE
                expandedTopGuideline.visibility = View.VISIBLE
                expandedBottomGuideline.visibility = View.VISIBLE
            }
        }
    }

    private fun setupSingButton(type: Int) {
        val singOnClick = when (type) {
            // The action is chosen once per header type; all three buttons below share the same
            // lambda.
            1 -> { -> goToSingSong() }
            else -> { -> goToMusicBook() }
        }

        listOf<View>(createYourVersionBtn, singButton, emptySingButton)
            .forEach { button ->
                button.setOnClickListener { singOnClick() }
            }

        listOf<LinearLayout>(singButton, emptySingButton)
            .forEach { singButton ->
                singButton.background = context?.getDrawable(
                    if (type == 1) {
                        R.drawable.bg_button_purple
                    } else {
                        R.drawable.bg_sing_button_new
                    }
                )
            }

        listOf<TextView>(singPrompt, emptySingPrompt).forEach { singPrompt ->
            singPrompt.setText(
                if (type == 1) {
                    R.string.create_your_version
                } else {
                    R.string.join_singing
                }
            )
        }
    }

    private fun setupRecordingList(feedData: FeedData) {
        // Copies into mutable lists because the adapter is built from them and later pages are
        // appended through addList.
        val recordList = feedData.records.toMutableList()
        val profileList = feedData.profiles.toMutableList()
        val duetList = feedData.duetProfiles.toMutableList()

        // A kept adapter is reused as is, so its items are not replaced by this call's data; fresh
        // data needs the adapter nulled first.
        if (adapter == null) {
            adapter = CompactRecordingsAdapter(
                requireContext(),
                recordList,
                profileList,
                duetList,
                progressBar
            )
        }

        updateSongCount(feedData.total)

        val spanCount = 3
        // 4 dp converted to pixels for the current density.
        val spacing = 4.dpToPx(feedRecycler.context)
        if (!hasItemDecoration) {
            feedRecycler.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing))
            hasItemDecoration = true
        }

        // A new layout manager is created on every call; its span count must match the
        // decoration's 3 columns.
        val layoutManager = GridLayoutManager(
            feedRecycler.context,
            spanCount,
            LinearLayoutManager.VERTICAL,
            false
        )

        feedRecycler.run {
            this.layoutManager = layoutManager
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
            // The label is required because inside run a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@RecordingFeedFragment.adapter

            // Remove all loaded scroll listeners from previous loadings
            clearOnScrollListeners()

            addOnScrollListener(RecordingListScrollListener(
                this, this@RecordingFeedFragment
            ))
            Utils.setupShow(feedRecycler)
        }
    }

    private fun updateFavouriteIcon() {
        // Reads the view model's state, so the icon follows the state rather than the button's
        // previous icon.
        val btnResource = if (feedViewModel.isSongFavourited) {
            R.drawable.ic_like_active_white
        } else {
            R.drawable.ic_like
        }

        btnFavourite.setImageDrawable(
            context?.getDrawable(
                btnResource
            )
        )
    }

    private fun toggleSongFavourite() {
        // Toggle first: the icon and the toast text both read the state after the change.
        feedViewModel.toggleSongFavourite()
        updateFavouriteIcon()
        val stringResId = if (feedViewModel.isSongFavourited) {
            R.string.txt_added_favorites
        } else {
            R.string.txt_removed_favorites
        }
        val addedFavoriteText = resources.getString(stringResId)
        Toast.makeText(context, addedFavoriteText, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the song and origin before asking, because the grant arrives later through callbacks
     * that do not carry them.
     */
    fun requestPermissions(song: ISendableSong, where: String) {
        currentSong = song
        currentWhere = where
        val message = getString(R.string.perm_camera)
        EasyPermissions.requestPermissions(
            this, message, 180,
            *lrcPlayerPermissions
        )
    }

    private fun goToMusicBook() {
        val mainActivity = Intent(requireActivity(), MainActivity::class.java).apply {
            // Clearing the task starts MainActivity as the only activity in a new task, opened on
            // its sing screen through the extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("showFragment", "sing")
        }
        startActivity(mainActivity)
    }

    private fun goToSingSong(song: ISendableSong, where: String) {
        // With all permissions already held, sing mode starts at once; otherwise the request path
        // resumes here after a full grant.
        if (hasSingPermissions()) {
            feedViewModel.goToSingMode(song, where)
        } else {
            requestPermissions(song, where)
        }
    }

    private fun goToSingSong() {
        // Delegates the decision to the view model; a song it emits on singSongCommand arrives
        // back at the two-argument overload.
        feedViewModel.singSongClicked()
    }

    private fun hasSingPermissions(): Boolean {
        return EasyPermissions.hasPermissions(requireContext(), *lrcPlayerPermissions)
    }

    private fun updateSongCount(total: Long) {
        // The total is formatted into the recording_count string resource.
        val recordingCountText = getString(R.string.recording_count, total)
        recordingCount.text = recordingCountText
    }

    private fun subscribeToViewModel() {
        // One header type drives the background, the visible header items and the sing buttons, so
        // all three always agree.
        feedViewModel.headerType.observe(viewLifecycleOwner) { headerType ->
            setupHeaderBackground(headerType)
            setupHeaderItems(headerType)
            setupSingButton(headerType)
        }

        feedViewModel.songIsLiked.observe(viewLifecycleOwner, EventObserver<Boolean> {
            // Only a true value refreshes the icon; false leaves it unchanged.
            if (it) updateFavouriteIcon()
        })

        feedViewModel.title.observe(viewLifecycleOwner) { title ->
            expandedTitle.text = title
        }

        feedViewModel.subtitle.observe(viewLifecycleOwner) { subtitle ->
            expandedSubtitle.text = subtitle
        }

        feedViewModel.showEmptyPlaceholder.observe(viewLifecycleOwner) { shouldShow ->
            feedEmptyPlaceholder.visibility = when (shouldShow) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            swipeRefresh.visibility = when (shouldShow) {
                true -> View.GONE
                false -> View.VISIBLE
            }
        }

        feedViewModel.loading.observe(viewLifecycleOwner) {
            when (it) {
                true -> progressBar.visibility = View.VISIBLE

                false -> {
                    progressBar.visibility = View.GONE
                    // Ending the load also stops the pull-to-refresh spinner started in
                    // onViewCreated.
                    swipeRefresh.isRefreshing = false
                }
            }
        }

        // Page 1 rebuilds everything. A RecyclerView with no adapter means a new view, so the kept
        // adapter is reattached. In every other case the page is appended.
        feedViewModel.recordings.observe(viewLifecycleOwner) { data ->
            if (feedViewModel.currentPage == 1) {
                // Do a complete reload
                adapter = null
                setupRecordingList(data!!)
            } else if (feedRecycler.adapter == null) {
                // The view was recreated, so the existing adapter is attached to the new list
                // without appending the redelivered page again.
                setupRecordingList(data)
            } else {
                // Appends only the new page's records, profiles and duet profiles to the existing
                // adapter.
                adapter?.addList(data.records, data.profiles, data.duetProfiles)
            }
        }

        // Every sing command passes "SongFeed" as its origin, which also ends up in currentWhere
        // if permissions must be requested.
        feedViewModel.singSongCommand.observe(viewLifecycleOwner, EventObserver<ISendableSong> { song ->
            goToSingSong(song, "SongFeed")
        })
    }
}
