/*
 * Shows a paginated list of existing recordings of one song that the user can join as a duet, and
 * opens the tutorial screen for the recording picked. onCreate reads the song id, song entity and
 * origin values from the launching intent, then requests the first page through RecordsRepository
 * and builds the adapter from that page. A scroll listener asks for each later page when the list
 * can no longer scroll down, using currentPage, the page count from the first response and the
 * isLoading flag so only one request runs at a time. Failed requests are logged as an ErrorApp
 * analytics event and shown as a toast. Result codes PLAYER_RETURNED or 2 coming back from the
 * tutorial flow are passed up to the caller and close this screen.
 */
package com.cylatro.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.androidnetworking.error.ANError
import com.cylatro.R
import com.cylatro.basecontroller.JoinController
import com.cylatro.data.AppPreferences
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.Utils
import com.cylatro.presentation.adapters.JoinAdapter
import com.cylatro.presentation.listeners.BaseView
import com.cylatro.presentation.player.NewPlayerActivity
import com.cylatro.repository.AccountRepository
import com.cylatro.repository.RecordsDataSource
import com.cylatro.repository.RecordsRepository
import com.cylatro.util.AuthToken

import dagger.android.support.DaggerAppCompatActivity

import java.util.HashMap

import javax.inject.Inject

import kotlin.jvm.JvmField

import org.json.JSONException

class JoinListActivity : DaggerAppCompatActivity(), BaseView {

    @BindView(R.id.progressbar_joinlist)
    @JvmField
    internal var loadingView: ProgressBar? = null

    @BindView(R.id.textview_join_song_title)
    @JvmField
    internal var songTitleView: TextView? = null

    @BindView(R.id.textview_join_song_artist)
    @JvmField
    internal var songArtistView: TextView? = null

    /**
     * Read from the "where" extra, then given to the adapter and passed on to the tutorial screen
     * unchanged.
     */
    private var where: String? = null


    /**
     * Read from the "SearchType" extra and only passed on to the tutorial screen.
     */
    private var searchType: String? = null

    //Paginate
    private var isLoading: Boolean = false

    /**
     * Total page count, set only by the first response; while it is 0 the check currentPage <
     * maxPages (1 < 0) is false, so no later page is loaded before the first one arrives.
     */
    private var maxPages: Int = 0

    /**
     * One-based page index, raised before each later request and lowered again if that request
     * fails, so the next scroll to the bottom retries the same page.
     */
    private var currentPage = 1


    companion object {
        const val DUET_RECORDING = "duetRecording"
        const val DUET_PROFILE = "duetProfile"
        /**
         * A positive direction makes canScrollVertically report whether the list can still move
         * down.
         */
        const val DOWN_DIRECTION = 1
        /**
         * Default used when the intent has no "song_id" extra, so the request is then sent with
         * -1.
         */
        const val UNITIALIZED_SONG = -1

        const val ARTIST_NAME = "artistName"
        const val SONG_NAME = "songName"

        /**
         * Number of items asked for per page, in both the first and the later requests.
         */
        const val PAGE_SIZE = 15
    }

    private var layoutManager: RecyclerView.LayoutManager? = null

    private var joinAdapter: JoinAdapter? = null

    private var joinController: JoinController? = null

    private var song: ISendableSong? = null

    @BindView(R.id.recyclerview_joinlist)
    @JvmField
    internal var recyclerView: RecyclerView? = null

    /**
     * Injected by the Dagger base class while super.onCreate runs, so the token can be read from
     * onCreate on.
     */
    @Inject
    lateinit var authToken: AuthToken

    private var recordsRepository: RecordsRepository? = null
    private var accountRepository: AccountRepository? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_list)
        ButterKnife.bind(this)

        // Read as a Long but passed to the repository as an Int, so an id above the Int range
        // would wrap.
        val songId = getIntent().getLongExtra("song_id", UNITIALIZED_SONG.toLong())

        this.where = intent.getStringExtra("where")
        // The launching intent must carry a serializable ISendableSong under the flag_entity key,
        // because the non-null cast fails when it is absent.
        this.song = intent.extras?.getSerializable(getString(R.string.flag_entity)) as ISendableSong

        this.searchType = intent.getStringExtra("SearchType")

        joinController = JoinController()
        joinController!!.setView(this)

        Utils.setAppFontBold(this.songTitleView)
        Utils.setAppFont(this.songArtistView)

        accountRepository = AccountRepository.getInstance(AppPreferences(this))
        recordsRepository = RecordsRepository.Instance

        loadingView?.visibility = View.VISIBLE

        // The adapter is only created in this callback's success path, so joinAdapter stays null
        // until the first page has arrived.
        recordsRepository?.getRecordingForDuo(false,
            authToken.token, songId.toInt(),
            PAGE_SIZE, currentPage, object : RecordsDataSource.GetRecordingForDuoCallback {
                override fun onSuccess(duoRecordings: List<Recording>, duoProfiles: List<Profile>, pages: Int) {
                    // The title comes from the first recording, so it is left unset when the list
                    // is empty.
                    val firstRecording = duoRecordings.firstOrNull()
                    if (firstRecording != null) setupTitle(firstRecording)
                    addRecordingsToRecycler(duoRecordings, duoProfiles)
                    // Only the first response sets the page total; the later callback's parameter
                    // of the same name hides this field and is not stored.
                    maxPages = pages
                    loadingView!!.visibility = View.GONE
                }

                override fun onResponseError(error: ANError) {
                    sendResponseError(error)
                    loadingView!!.visibility = View.GONE
                }

                override fun onParsingError(exception: JSONException) {
                    sendParseError(exception)
                    loadingView!!.visibility = View.GONE
                }

            })

        var new_rv: RecyclerView = recyclerView!!

        // The listener is attached as soon as the first request is sent, and the maxPages and
        // isLoading checks keep it from loading before that request finishes.
        new_rv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Example: with maxPages 3 and currentPage 1, reaching the bottom requests page 2
                // and sets isLoading, and scroll events are ignored until that request calls back.
                if (!isLoading) {
                    if (!recyclerView!!.canScrollVertically(DOWN_DIRECTION) && currentPage < maxPages) {
                        loadingView!!.visibility = View.VISIBLE
                        currentPage++

                        isLoading = true;

                        recordsRepository?.addRecordingsForDuo(authToken.token, songId.toInt(),
                            PAGE_SIZE, currentPage,
                            object : RecordsDataSource.GetRecordingForDuoCallback {
                            override fun onSuccess(duoRecordings: List<Recording>, duoProfiles: List<Profile>, maxPages: Int) {

                                // The new page goes to the adapter built from the first page
                                // rather than to a new adapter.
                                joinAdapter!!.updateData(duoRecordings, duoProfiles)
                                isLoading = false
                                loadingView!!.visibility = View.GONE
                            }

                            override fun onResponseError(error: ANError) {
                                // Undo the increment so the failed page number is requested again.
                                currentPage--
                                isLoading = false
                                loadingView!!.visibility = View.GONE
                                sendResponseError(error)
                            }

                            override fun onParsingError(exception: JSONException) {
                                currentPage--
                                isLoading = false
                                loadingView!!.visibility = View.GONE
                                sendParseError(exception)
                            }
                        })
                    }
                }

            }
        })

    }

    /**
     * Replaces the layout manager and adapter each time it runs, which is why only the first page
     * comes through here.
     */
    private fun addRecordingsToRecycler(duoRecordings: List<Recording>, duoProfiles: List<Profile>) {
        recyclerView!!.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager
        joinAdapter = JoinAdapter(joinController, song, duoRecordings, duoProfiles, where)
        recyclerView!!.adapter = joinAdapter

    }

    /**
     * Sends the exception text and its full stack trace as an ErrorApp event, then shows the
     * general error toast.
     */
    fun sendParseError(exception: JSONException) {
        val eventProperties = HashMap<String, String>()
        eventProperties.put("message", "" + exception.toString())
        val stackTrace = Log.getStackTraceString(exception)
        eventProperties.put("stackTrace", stackTrace)

        val mixpanelAPI = Mixpanel.getInstance()

        mixpanelAPI.trackEventWithName("ErrorApp", eventProperties)
        Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show()
    }

    /**
     * The stackTrace field holds only this class's simple name, and message2 is added only when
     * the HTTP response has a non-null message.
     */
    fun sendResponseError(error: ANError) {
        val eventProperties = HashMap<String, String>()
        eventProperties.put("message", "" + error.toString())
        if(error.response?.message() != null){
            val response = error.response.message();
            eventProperties.put("message2", response)

        }
        eventProperties.put("errorCode", error.errorCode.toString())
        val stackTrace = JoinListActivity::class.java.simpleName
        eventProperties.put("stackTrace", stackTrace)

        val mixpanelAPI = Mixpanel.getInstance()
        mixpanelAPI.trackEventWithName("ErrorApp", eventProperties)

        // Example: an errorCode of 503 shows the unavailable message, while any other code, such
        // as 404 or 500, shows the general one.
        if (error.errorCode == 503) {
            Toast.makeText(this, getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show()

        } else {
            Toast.makeText(this, getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show()
        }
    }

    @OnClick(R.id.imageview_join_back)
    fun selectBack() {
        // Calls the base class back handling directly, so pressing this view acts like the system
        // back button.
        super.onBackPressed()
    }

    /**
     * Stores the current song under the same flag_entity key it was read from, so the next screen
     * can read it the same way.
     */
    private fun setLrcSong(): Bundle {
        val b = Bundle()
        b.putSerializable(getString(R.string.flag_entity), this.song)
        return b
    }

    private fun setupTitle(recording: Recording) {
        songTitleView!!.text = recording.title
        songArtistView!!.text = recording.artist
    }

    fun goToTutorial(duetRecording: Recording, duetProfile: Profile?) {
        val intent = Intent(this@JoinListActivity, TutorialActivity::class.java)
        intent.putExtra("singModeValue", SingModeEnum.JOIN)
        intent.putExtra(DUET_RECORDING, duetRecording)
        intent.putExtra(DUET_PROFILE, duetProfile)
        // Picks the other part of the duet, for example partSong 1 gives 2 and partSong 2 gives 1.
        intent.putExtra("partSelected", duetRecording.partSong % 2 + 1)

        intent.putExtras(setLrcSong())

        intent.putExtra("where", this.where)
        intent.putExtra("SearchType", this.searchType)

        // Request code 3 is not checked in onActivityResult, which acts on the result code alone.
        startActivityForResult(intent, 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes the player result up with an empty intent and closes this screen, so the screen
        // that opened this one receives the same code.
        if (resultCode == NewPlayerActivity.PLAYER_RETURNED) {
            setResult(NewPlayerActivity.PLAYER_RETURNED, Intent())
            this.finish()
        }

        // Result code 2 is passed up and closes the screen in the same way.
        if (resultCode == 2) {
            setResult(2, Intent())
            this.finish()
        }
    }
}
