/*
 * Plays one video file with Android's MediaPlayer onto a surface built from the recording's
 * texture, and moves a seek bar along with playback. prepare must run first, as it sets
 * playerState and loads the source; play then starts playback and restarts a one-thread timer that
 * pushes the position to the bar every second. Its own PlayerState, kept beside the MediaPlayer,
 * decides the transitions in play and seekTo.
 */
package com.cylatro.player

import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import android.widget.SeekBar

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class VideoPlayer(
    private val videoRecording: VideoRecording,
    private var progressBar: SeekBar
): KSPlayer {

    /**
     * Reading it before prepare throws, since it is lateinit.
     */
    lateinit var playerState: PlayerState

    private var videoPlayer : MediaPlayer
    var seekbarPositionUpdateTask: Runnable? = null
    private var executor: ScheduledExecutorService? = null
    private var surface: Surface? = null

    init {
        videoPlayer = MediaPlayer()
    }

    override fun currentTime(): Int {
        return videoPlayer.currentPosition
    }

    fun isPlaying(): Boolean {
        // Both must agree: after the file ends the MediaPlayer stops while playerState still reads
        // PLAYING.
        return playerState == PlayerState.PLAYING && videoPlayer.isPlaying
    }

    fun isPrepared(): Boolean {
        TODO("not implemented")
    }

    override fun pause() {
        videoPlayer.pause()
        playerState = PlayerState.PAUSED
    }

    override fun play() {
        // Playback can only start from these states; anything else is an error
        playerState = when(playerState) {
            PlayerState.UNINITIALIZED,
            PlayerState.PAUSED,
            PlayerState.STOPPED -> {
                videoPlayer.start()
                PlayerState.PLAYING
            }
            else -> PlayerState.ERROR
        }

        if (isPlaying()) {
            if (seekbarPositionUpdateTask == null) {
                seekbarPositionUpdateTask = Runnable {
                    // The timer keeps firing after pause or stop; this check makes those ticks do
                    // nothing.
                    if (isPlaying()) {
                        val currentTime = videoPlayer.currentPosition
                        // Animated progress exists from API level 24 up.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar.setProgress(currentTime, true)
                        } else {
                            progressBar.setProgress(currentTime)
                        }
                    }
                }
            }
            // Dropping the old executor first keeps a single ticker running when play is called
            // again.
            executor?.shutdownNow()
            executor = Executors.newSingleThreadScheduledExecutor()
            executor?.scheduleAtFixedRate(seekbarPositionUpdateTask, 0, PLAYBACK_POSITION_REFRESH_INTERVAL_MS.toLong(),
                TimeUnit.MILLISECONDS)
        }
    }

    override fun prepare() {
        playerState = PlayerState.UNINITIALIZED
        videoPlayer.setOnPreparedListener(videoRecording.preparedListener)
        videoPlayer.setOnCompletionListener(videoRecording.completedListener)
        // Playback errors are reported as handled
        videoPlayer.setOnErrorListener { _: MediaPlayer, _: Int, _: Int ->
            playerState = PlayerState.ERROR
            true
        }
        // A player prepared before goes back to idle, where a data source can be set again.
        videoPlayer.reset()
        videoPlayer.setDataSource(videoRecording.path)
        surface = Surface(videoRecording.surface)
        videoPlayer.setSurface(surface)
        videoPlayer.prepare()
    }

    fun release() {
        executor?.shutdownNow()
        executor = null
        videoPlayer.release()
        surface?.release()
        surface = null
        playerState = PlayerState.RELEASED
    }

    fun reset() {
        videoPlayer.reset()
        playerState = PlayerState.RELEASED
    }

    override fun returnToStart() {
        // Leaves playerState unchanged; PlayerManager calls this before play when the state is
        // STOPPED.
        videoPlayer.seekTo(0)
        progressBar.setProgress(0)
    }

    override fun seekTo(time: Int) {
        videoPlayer.seekTo(time)
        progressBar.setProgress(time)
        // Any state other than PLAYING turns into PAUSED, so a seek after stop makes the next
        // PlayerManager.onPlay resume from the seek point instead of rewinding.
        if(playerState != PlayerState.PLAYING)
            playerState = PlayerState.PAUSED
    }

    override fun stop() {
        // MediaPlayer.pause keeps the player prepared, so play can call start again without
        // another prepare.
        videoPlayer.pause()
        playerState = PlayerState.STOPPED
    }

    override fun getState(): PlayerState {
        return playerState
    }

    companion object {
        const val PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 1000
    }
}
