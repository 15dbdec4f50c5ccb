/*
 * A RecyclerView row holder that also acts as a Toro player, playing a looping preview video for a
 * recording. Assigning `recording` resolves the preview URL through the application's proxy and
 * sets `videoUri`, `hasVideo` and the seek bar's visibility. Toro's container then drives the row
 * through wantsToPlay, initialize, play, pause and release. `helper` is the shared playback state:
 * it is created lazily in initialize when a URI exists and cleared in release. play and pause swap
 * visibility among the play icon, the thumbnail and the player view, and play records this holder
 * as the adapter's `actualViewHolder`.
 */
package com.cylatro.presentation.adapters

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.cylatro.KSApplication
import com.cylatro.R
import com.cylatro.entity.Recording
import com.cylatro.helper.KsToroEventListener
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

abstract class ToroViewHolder : RecyclerView.ViewHolder, ToroPlayer {

    val videoPreview: PlayerView
    val videoImage: ImageView
    val play: ImageView
    val seekBar: SeekBar
    /**
     * True only when the last assigned recording produced a non-empty URL; while false, play and
     * pause do nothing.
     */
    var hasVideo: Boolean = false
        private set
    private var videoUri: Uri? = null
    var helper: ExoPlayerViewHelper? = null
    val recordingAdapter: RecordingAdapter

    private val toroPlayerEventListener: KsToroEventListener = object : KsToroEventListener {
        override fun onBuffering() {
            super.onBuffering()
        }

        override fun onPlaying() {
            super.onPlaying()
        }

        override fun onPaused() {
            super.onPaused()
        }

        override fun onCompleted() {
            super.onCompleted()
        }

        override fun onFirstFrameRendered() {
            // The thumbnail covers the player view until real video is on screen, and only then is
            // it hidden.
            videoImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Every assignment, including null, goes through setVideoUri, so the video state always
     * follows the current recording.
     */
    var recording: Recording? = null
        set(recording) {
            field = recording
            this.setVideoUri(KSApplication.getProxy().getProxyUrl(recording?.previewVideoUrl))
        }

    constructor(root: View, recordingAdapter: RecordingAdapter) : super(root) {
        this.recordingAdapter = recordingAdapter

        videoImage = root.findViewById(R.id.img_row)
        videoPreview = root.findViewById(R.id.playerview_rowrecording)
        play = root.findViewById(R.id.img_play)
        seekBar = root.findViewById(R.id.seekbar_rowrecording_songProgressBar)
    }

    private fun setVideoUri(videoUrl: String?) {
        // A null URL and an empty one are treated alike: the URI is cleared and the seek bar is
        // removed from layout.
        if (videoUrl != null && videoUrl.isNotEmpty()) {
            this.videoUri = Uri.parse(videoUrl)
            this.hasVideo = true
            seekBar.visibility = View.VISIBLE
        } else {
            this.videoUri = null
            this.hasVideo = false
            seekBar.visibility = View.GONE
        }
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo {
        // Before a helper exists, a default PlaybackInfo is returned so Toro always gets a
        // non-null value.
        return helper?.latestPlaybackInfo ?: PlaybackInfo()
    }

    override fun getPlayerOrder(): Int {
        // Toro orders candidate players by this value, so rows are ranked by their adapter
        // position.
        return adapterPosition
    }

    override fun getPlayerView(): View {
        return videoPreview
    }

    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        // The helper is built only once per initialize and release cycle and only when a URI
        // exists; a row without video keeps a null helper, so isPlaying stays false.
        if (this.helper == null && videoUri != null) {
            this.helper = ExoPlayerViewHelper(this, videoUri!!)
            this.helper!!
                    .addPlayerEventListener(toroPlayerEventListener)
        }
        helper?.initialize(container, playbackInfo)
    }

    override fun isPlaying(): Boolean {
        return helper?.isPlaying ?: false
    }

    override fun pause() {
        if (this.helper != null && hasVideo) {
            videoPreview.visibility = View.INVISIBLE
            // The forced `player` access relies on the helper having attached a player to the
            // view; looping is turned off while paused.
            videoPreview.player!!.repeatMode = Player.REPEAT_MODE_OFF
            this.helper!!.pause()
            play.visibility = View.VISIBLE
            videoImage.visibility = View.VISIBLE
        }
    }

    override fun play() {
        if (this.helper != null && hasVideo) {
            play.visibility = View.INVISIBLE
            this.helper!!.play()
            videoPreview.visibility = View.VISIBLE
            // REPEAT_MODE_ONE makes the preview loop for as long as the row stays playing.
            videoPreview.player!!.repeatMode = Player.REPEAT_MODE_ONE
            recordingAdapter.actualViewHolder = this
        }
    }

    override fun release() {
        helper?.release()
        // Clearing the reference lets the next initialize build a new helper, which picks up the
        // current URI.
        helper = null
    }

    override fun wantsToPlay(): Boolean {
        // For example, an offset of 0.9 gives true unless the adapter reports its fragment as
        // paused, while 0.8 gives false.
        return ToroUtil.visibleAreaOffset(this, itemView.parent) >= TORO_MINIMUM_VISIBLE
                && !recordingAdapter.isFragmentPaused
    }

    companion object {
        /**
         * The minimum visible fraction of the player view needed before the row asks to play.
         */
        const val TORO_MINIMUM_VISIBLE = .85
    }
}
