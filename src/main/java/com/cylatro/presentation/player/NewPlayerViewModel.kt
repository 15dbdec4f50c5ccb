/*
 * Prepares a song for singing, collects the recorded segments, and turns them into one final video
 * or audio file for preview. The flow starts with setSong and singMode. downloadSongFiles then
 * fetches the backing track, or the duet video in JOIN mode, plus the lyrics, and songReady fires
 * when both are in. During recording, the start and stop timestamps go into four parallel lists.
 * Each segment file is moved or created in recordingsDir and tracked in recordingFilePaths.
 * onRecordingFinish optionally downloads preview audio and then runs processRecordings, and
 * previewReady reports when everything needed for preview has finished or failed.
 */
package com.cylatro.presentation.player

import android.content.Context
import android.media.AudioManager
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.crashlytics.android.Crashlytics
import com.cylatro.Event
import com.cylatro.R
import com.cylatro.controller.DownloadController
import com.cylatro.controller.ProfileController
import com.cylatro.data.AppPreferences
import com.cylatro.data.DownloadState
import com.cylatro.data.LrcExtendedRow
import com.cylatro.data.Result
import com.cylatro.data.source.PreviewRepository
import com.cylatro.data.source.base.Song
import com.cylatro.data.source.local.LocalSong
import com.cylatro.entity.ISendableSong
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.helper.AudioExtractor
import com.cylatro.helper.AudioVideoMerger
import com.cylatro.helper.ExtendedLrcBuilder
import com.cylatro.helper.FFmpegManager
import com.cylatro.helper.Manager
import com.cylatro.helper.ProcessEnum
import com.cylatro.helper.SingModeEnum
import com.cylatro.helper.createDirIfNotExists
import com.cylatro.helper.millisToTimer
import com.cylatro.presentation.listeners.ProcessListener
import com.cylatro.presentation.listeners.ProgressListener
import java.io.File
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * app is kept as the context for download and profile controllers, preferences and system
 * services. previewRepository only supplies the offset that aligns the recorded voice with the
 * song audio in the camera path.
 */
class NewPlayerViewModel @Inject constructor(
    app: Context, private val previewRepository: PreviewRepository
) : ViewModel() {

    private var context: Context = app
    private val filesDir: File = context.filesDir
    private lateinit var auxDirectory: File
    private lateinit var recordingsDir: File
    /**
     * Paths of every recorded segment in the order they were added; processRecordings concatenates
     * them in this order, and deleteRecordings deletes the files and empties the list.
     */
    private val recordingFilePaths = mutableListOf<String>()
    /**
     * Set by createAudioFile and set back to null by handleAudio, so each created audio file is
     * added to recordingFilePaths at most once.
     */
    private var outAudioFile: File? = null

    init {
        // The directories must exist before any download, temp file or rename targets them.
        buildFilesDir()
    }

    private fun buildFilesDir() {
        // auxDirectory receives the downloaded assets (lyrics.lrc, audio.aac or video.mp4,
        // audio_no_voice.mp3); recordingsDir holds segments, intermediate files and final outputs.
        auxDirectory = File(filesDir, "playerFiles").createDirIfNotExists()
        recordingsDir = File(filesDir, "recordFiles").createDirIfNotExists()
    }

    /**
     * Read through isCollab by the download and processing code, so it must be set before
     * downloadSongFiles; duetRecording is only read when it equals JOIN.
     */
    lateinit var singMode: SingModeEnum
    lateinit var currentSong: Song
    lateinit var duetRecording: Recording
    var songHasPreviewAudio = false
        private set
    var songLength = 0L
    /**
     * When true, trimRecording trims to the full track length, and the audio-only path pads the
     * result with silence against songTrack.
     */
    var songCompleted = false
    /**
     * Selects the output kind: true concatenates to .mp4 and merges with the song audio, false
     * concatenates to .m4a and goes through trimming.
     */
    var isCameraActive = true
    var cropScaleX = 0.0f
    private val _userProfile = MutableLiveData<Profile>()
    val userProfile: LiveData<Profile> = _userProfile

    var lrcRows: List<LrcExtendedRow> = emptyList()

    fun buildLrcRows() {
        // Parses the lyrics.lrc that the lyrics download writes into auxDirectory;
        // downloadSongFiles calls it on the IO dispatcher before reporting lrcResult success.
        lrcRows = ExtendedLrcBuilder().getLrcRows(File(auxDirectory, "lyrics.lrc"), 0.0)
    }

    var mergedVideo: String? = null
        private set
    var previewAudioTrack: String? = null
        private set
    var songTrack: String? = null
        private set

    val audioTrack: String
        get() = if (songHasPreviewAudio) previewAudioTrack ?: "" else songTrack ?: ""
    /**
     * The four lists hold one timestamp per segment, with index i matching across lists;
     * trimRecording reads only index 0 and uses only differences, so all four must come from the
     * same clock.
     */
    private val startRecordingTime = mutableListOf<Long>()
    private val startTrackTime = mutableListOf<Long>()
    private val stopRecordingTime = mutableListOf<Long>()
    private val stopTrackTime = mutableListOf<Long>()
    private val _finishType = MutableLiveData<FinishType>()
    val finishType: LiveData<FinishType> = _finishType

    fun setSong(currentSong: ISendableSong) {
        // Copies the incoming song into a LocalSong: id is narrowed with toInt and the numeric
        // like flag becomes true for any nonzero value.
        this.currentSong = LocalSong(
            currentSong.id.toInt(), currentSong.name, currentSong.video, currentSong.is_vip,
            currentSong.lrc, currentSong.duet_lrc, currentSong.mp3, currentSong.artist,
            currentSong.is_karaoke, currentSong.like != 0,
            // The text "null" counts as no preview audio
            if (currentSong.previewAudio != "null" && !currentSong.previewAudio.isNullOrEmpty()) currentSong.previewAudio else null,
            currentSong.aac
        )
        // Derived from the filtered value, so a missing, empty or "null" preview gives false and
        // onRecordingFinish goes straight to processRecordings.
        songHasPreviewAudio = !this.currentSong.previewAudio.isNullOrEmpty()
    }

    fun startRecordingAt(time: Long) {
        startRecordingTime.add(time)
    }

    fun startTrackAt(time: Long) {
        startTrackTime.add(time)
    }

    fun stopRecordingAt(time: Long) {
        stopRecordingTime.add(time)
    }

    fun stopTrackAt(time: Long) {
        stopTrackTime.add(time)
    }

    /**
     * True once any recording start is stored; resetRecordingTimes or clearing the last entry can
     * make it false again.
     */
    val didRecord
        get() = startRecordingTime.isNotEmpty()

    /**
     * Moves the recording into recordingsDir off the main thread. The path is tracked only if the
     * move succeeds; otherwise MISSING_RECORD_FILE is reported.
     */
    fun handleVideo(video: File, finishType: FinishType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The segment keeps its file name inside recordingsDir; check turns a false renameTo
            // into an IllegalStateException that the failure branch handles.
            val outFile = File(recordingsDir, video.name)
            runCatching {
                check(video.renameTo(outFile))
            }.onFailure { throwable ->
                Crashlytics.logException(throwable)
                // LiveData.value may only be set on the main thread, so both branches switch back
                // from the IO dispatcher before posting.
                withContext(Dispatchers.Main) {
                    _processingError.value = Event("MISSING_RECORD_FILE")
                }
            }.onSuccess {
                recordingFilePaths.add(outFile.absolutePath)
                withContext(Dispatchers.Main) {
                    _finishType.value = finishType
                }
            }
        }
    }

    /**
     * Tracks the file from the last createAudioFile call once and, as handleVideo does, posts the
     * finish type. Does nothing if no file was created since the last call.
     */
    fun handleAudio(finishType: FinishType) {
        outAudioFile?.let {
            recordingFilePaths.add(it.absolutePath)
            outAudioFile = null
            _finishType.value = finishType
        }
    }

    fun createAudioFile(): File {
        // Each call yields a uniquely named .m4a in recordingsDir; if it is called twice before
        // handleAudio, only the second file is tracked.
        val outAudioFile = createTempFile(suffix = ".m4a", directory = recordingsDir)
        this.outAudioFile = outAudioFile

        return outAudioFile
    }

    private val _lrcResult = MutableLiveData<Result<Boolean>>()
    val lrcResult: LiveData<Result<Boolean>> = _lrcResult

    private val _mp3Result = MutableLiveData<Result<Boolean>>()
    val mp3Result: LiveData<Result<Boolean>> = _mp3Result

    private val _videoResult = MutableLiveData<Result<Boolean>>()
    val videoResult: LiveData<Result<Boolean>> = _videoResult

    /**
     * Emits Success only when the lyrics and either the backing track or the duet video have
     * succeeded, whichever arrives last. A failure from any source is forwarded at once. Example:
     * lrcResult Success arrives while mp3Result is unset, so nothing is emitted; then mp3Result
     * Success arrives and songReady becomes Success(true).
     */
    val songReady = MediatorLiveData<Result<Boolean>>().apply {
        addSource(lrcResult) { lrcResult ->
            if (lrcResult.isFailure) {
                value = lrcResult
            } else if (mp3Result.value?.isSuccess == true || videoResult.value?.isSuccess == true) {
                value = Result.Success(true)
            }
        }
        addSource(mp3Result) { mp3Result ->
            if (mp3Result.isFailure) {
                value = mp3Result
            } else if (lrcResult.value?.isSuccess == true) {
                value = Result.Success(true)
            }
        }
        addSource(videoResult) { videoResult ->
            if (videoResult.isFailure) {
                value = videoResult
            } else if (lrcResult.value?.isSuccess == true) {
                value = Result.Success(true)
            }
        }
    }

    private val _downloadProgress = MutableLiveData<DownloadState>()
    val downloadProgress: LiveData<DownloadState> = _downloadProgress

    /**
     * Starts two independent downloads: one for the song track and one for the lyrics. Both report
     * progress to the same downloadProgress, so its value reflects whichever download reported
     * last.
     */
    fun downloadSongFiles() {
        val controllerMp3Dwld = DownloadController(context)
        controllerMp3Dwld.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(
                flag: Boolean, idProcess: Int, responseCode: Int
            ): Boolean {
                // A responseCode of 0 counts as success. In JOIN mode the duet video saved as
                // video.mp4 becomes songTrack; otherwise the downloaded audio.aac does.
                if (isCollab()) {
                    if (responseCode == 0) {
                        songTrack = "${auxDirectory.absolutePath}/video.mp4"
                        _videoResult.value = Result.Success(true)
                    } else {
                        _videoResult.value = Result.Error(Exception())
                    }
                } else {
                    if (responseCode == 0) {
                        songTrack = "${auxDirectory.absolutePath}/audio.aac"
                        _mp3Result.value = Result.Success(true)
                    } else {
                        _mp3Result.value = Result.Error(Exception())
                    }
                }
                return true
            }
        })
        controllerMp3Dwld.setListenerProgress(object : ProgressListener {
            override fun onProgress(progress: Long, total: Long) {
                _downloadProgress.value = DownloadState(progress, total)
            }
        })
        // The URL depends on the mode, and the file name passed below must match the path that the
        // finish listener assigns to songTrack.
        val (url, tipeDwld) = if (isCollab()) duetRecording.videoUrl to ProcessEnum.DOWNLOADMP3.value
        else currentSong.aac to ProcessEnum.DOWNLOADMP3.value
        controllerMp3Dwld.download(
            url, auxDirectory.absolutePath,
            if (isCollab()) "video.mp4" else "audio.aac",
            tipeDwld
        )

        val controllerLrcDwld = DownloadController(context)
        controllerLrcDwld.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(
                flag: Boolean, idProcess: Int, responseCode: Int
            ): Boolean {
                // The coroutine runs on the main dispatcher, parses the lyrics on IO, and posts
                // Success only after lrcRows is filled, so songReady observers can read lrcRows
                // right away.
                viewModelScope.launch {
                    if (responseCode != 0) {
                        _lrcResult.value = Result.Error(Exception())
                        return@launch
                    }
                    withContext(Dispatchers.IO) {
                        buildLrcRows()
                    }

                    withContext(Dispatchers.Main) {
                        _lrcResult.value = Result.Success(true)
                    }
                }
                return true
            }
        })
        controllerLrcDwld.setListenerProgress(object : ProgressListener {
            override fun onProgress(progress: Long, total: Long) {
                _downloadProgress.value = DownloadState(progress, total)
            }
        })
        // JOIN mode uses the duet lyrics; every other mode uses the song's regular lyrics.
        val lrcUrl = if (isCollab()) currentSong.duetLrc else currentSong.lrc
        controllerLrcDwld.download(
            lrcUrl, auxDirectory.absolutePath, "lyrics.lrc",
            ProcessEnum.DOWNLOADLRC.value
        )
    }

    private fun downloadPreviewAudio(audioUrl: String) {
        // The loading flag stays on until a previewReady source reports a result and clears it.
        _loading.value = true
        val controller = DownloadController(context)
        controller.download(
            audioUrl, auxDirectory.absolutePath, "audio_no_voice.mp3",
            ProcessEnum.DOWNLOADLRC.value
        )
        controller.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(
                flag: Boolean, idProcess: Int, responseCode: Int
            ): Boolean {
                if (responseCode != 0) {
                    _previewAudioReady.value = Result.Error(Exception("Error downloading preview audio"))
                } else {
                    // Setting previewAudioTrack makes audioTrack resolve to this file, so the
                    // camera path in processRecordings merges the video with the preview audio
                    // rather than songTrack.
                    previewAudioTrack =
                        "${auxDirectory.absolutePath}/audio_no_voice.mp3"
                    _previewAudioReady.value = Result.Success(true)
                    // Processing starts only after the preview download succeeds; on failure
                    // previewReady gets the error and no processing runs.
                    processRecordings()
                }
                return true
            }
        })
        controller.setListenerProgress(object : ProgressListener {
            override fun onProgress(progress: Long, total: Long) {
                _downloadProgress.value = DownloadState(progress, total)
            }
        })
    }

    fun loadUserProfile() {
        // The stored user's token authenticates the profile query; user!! throws if no user is
        // stored under that key.
        val appPreferences = AppPreferences(context)
        val user = appPreferences.getUser(context.getString(R.string.value_key_user))
        val profileController = ProfileController(
            Manager.getUrl(context.getString(R.string.method_profile)), context, user!!.token
        )
        profileController.setListenerProcess(object : ProcessListener {
            override fun onStatusProcessFinish(
                flag: Boolean, idProcess: Int, responseCode: Int
            ): Boolean {
                // Only a responseCode of 0 updates userProfile; any other code leaves the previous
                // value in place.
                if (responseCode == 0) {
                    _userProfile.value = profileController.profile
                }
                return true
            }
        })
        profileController.sendQuery()
    }

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _processingReady = MutableLiveData<Result<Boolean>>()
    val processingReady: LiveData<Result<Boolean>> = _processingReady
    private val _previewAudioReady = MutableLiveData<Result<Boolean>>()
    val previewAudioReady: LiveData<Result<Boolean>> = _previewAudioReady
    private val _processingError = MutableLiveData<Event<String>>()
    val processingError: LiveData<Event<String>> = _processingError
    /**
     * Combines the processing outcome with the preview audio download. Example: with no preview
     * audio, processingReady Success emits Success(true) at once; with preview audio, Success
     * needs previewAudioReady Success as well. Every branch that emits also clears loading.
     */
    val previewReady = MediatorLiveData<Result<Boolean>>().apply {
        addSource(processingError) {
            // Any posted processing error event, such as EMPTY_RECORDINGS or MISSING_RECORD_FILE,
            // turns into a generic Error here.
            if (it != null) {
                value = Result.Error(Exception("ProcessingError"))
                _loading.value = false
            }
        }
        addSource(previewAudioReady) { previewAudioReady ->
            if (previewAudioReady.isFailure) {
                value = previewAudioReady
                _loading.value = false
            } else if (processingReady.value?.isSuccess == true) {
                value = Result.Success(true)
                _loading.value = false
            }
        }
        addSource(processingReady) { processingReady ->
            if (processingReady.isFailure) {
                value = processingReady
                _loading.value = false
            } else if (!songHasPreviewAudio || previewAudioReady.value?.isSuccess == true) {
                value = Result.Success(true)
                _loading.value = false
            }
        }
    }

    fun restartRecording() {
        // Files are deleted while their paths are still listed, then the directories are rebuilt
        // and all timestamps cleared, so the next take starts from an empty state.
        deleteRecordings()
        resetFilesDir()
        resetRecordingTimes()
        songCompleted = false
    }

    fun deleteRecordings() {
        recordingFilePaths.forEach {
            File(it).delete()
        }
        recordingFilePaths.clear()
    }

    private fun resetFilesDir() {
        buildFilesDir()
    }

    private fun resetRecordingTimes() {
        startRecordingTime.clear()
        startTrackTime.clear()
        stopRecordingTime.clear()
        stopTrackTime.clear()
    }

    fun clearLastRecordingTime() {
        // With no entries, the lists are reset. Otherwise the last index is taken from
        // startTrackTime and removed from all four lists, which relies on every list having the
        // same length.
        if (startTrackTime.size == 0 && startRecordingTime.size == 0) {
            resetRecordingTimes()
        } else {
            val lastElementIndex = startTrackTime.size - 1
            startTrackTime.removeAt(lastElementIndex)
            startRecordingTime.removeAt(lastElementIndex)
            stopTrackTime.removeAt(lastElementIndex)
            stopRecordingTime.removeAt(lastElementIndex)
        }
    }

    /**
     * finalVideo is set only when the camera is active, finalAudio only when it is not, so a
     * caller should read the one that matches isCameraActive.
     */
    var finalVideo: String? = null
        private set
    var finalAudio: String? = null
        private set
    var currentSeekPosition = 0

    /**
     * When the song has preview audio, processing starts once it has downloaded, and previewReady
     * waits for both.
     */
    fun onRecordingFinish() {
        if (songHasPreviewAudio) {
            downloadPreviewAudio(currentSong.previewAudio!!)
        } else {
            processRecordings()
        }
    }

    private fun isCollab() = singMode == SingModeEnum.JOIN

    private fun processRecordings() {
        // With no tracked segments, only the error event is posted; previewReady turns it into an
        // Error and clears loading.
        if (recordingFilePaths.isEmpty()) {
            _processingError.value = Event("EMPTY_RECORDINGS")
        } else {
            _loading.value = true
            viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    val videoExtension = if (isCameraActive) ".mp4" else ".m4a"
                    // Segments are concatenated in recording order into one file with the
                    // extension chosen by camera state, then renamed with a timestamp so repeated
                    // runs do not collide.
                    val mergedVideoFile = FFmpegManager.concat(
                        recordingFilePaths, recordingsDir, videoExtension
                    )

                    val destFile = File(
                        recordingsDir,
                        "mergedRecording_${System.currentTimeMillis()}.${mergedVideoFile.extension}"
                    )
                    mergedVideoFile.renameTo(destFile)
                    // The audio of the merged recording is extracted and sent with the song id to
                    // getOffset, then deleted; the resulting offset is used only by the camera
                    // merge below.
                    val audioRecord = AudioExtractor().videoFile(destFile).outputDir(recordingsDir)
                        .extract()
                    val audioRecordRenamed =
                        File(recordingsDir, "audioRecord.${audioRecord.extension}")
                    audioRecord.renameTo(audioRecordRenamed)
                    val offset = previewRepository.getOffset(
                        audioRecordRenamed.absolutePath,
                        currentSong.id.toString()
                    )
                    audioRecordRenamed.delete()
                    if (isCameraActive) {
                        finalVideo = destFile.absolutePath
                        // audioTrack resolves to the preview audio when the song has one, and to
                        // songTrack otherwise.
                        val mergedAudio = File(audioTrack)
                        // A failed merge leaves mergedVideo null; the preview then plays finalVideo.
                        mergedVideo = try {
                            AudioVideoMerger()
                                .audioFile(mergedAudio)
                                .videoFile(destFile)
                                .offset(offset)
                                .outputDir(recordingsDir)
                                .outputFileName("mergedRecordingCam_${System.currentTimeMillis()}$videoExtension")
                                .merge()
                                .absolutePath
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        // The audio-only path trims the recording to the song window, optionally
                        // pads it with silence at the device's native output sample rate, and
                        // renames the result to a timestamped finalAudio file.
                        var trimmedOrRenamedFile = trimRecording(destFile, videoExtension)
                        if (songCompleted) {
                            val audioManager =
                                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                            val nativeSampleRate: Int =
                                Integer.parseInt(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE))
                            val recordingWithSilence = FFmpegManager.addSilence(
                                File(songTrack), trimmedOrRenamedFile,
                                nativeSampleRate, recordingsDir,
                                context
                            )
                            trimmedOrRenamedFile.delete()
                            trimmedOrRenamedFile = recordingWithSilence
                        }

                        val finalFile = File(
                            trimmedOrRenamedFile.parent,
                            "finalAudio_${System.currentTimeMillis()}.${trimmedOrRenamedFile.extension}"
                        )
                        trimmedOrRenamedFile.renameTo(finalFile)
                        finalAudio = finalFile.absolutePath
                    }
                    // Only the segment files are in recordingFilePaths, so this removes them while
                    // the merged and final outputs stay on disk.
                    deleteRecordings()
                }
                // Runs back on the main dispatcher after the background block returns, which is
                // what lets previewReady fire.
                _processingReady.value = Result.Success(true)
            }
        }
    }

    /**
     * Trims the start by the gap between recording start and track start. Example: startRecording
     * 1200 and startTrack 1000 give an offset of 200. When the song was not completed, a 10000 ms
     * recording that stopped 200 after the track stop gives a length of 9800. When the song was
     * completed, a 180000 ms track gives 180200. If any timestamp list is empty, the file is
     * returned untouched.
     */
    fun trimRecording(recordFile: File, extension: String): File {
        if (listOf(
                startRecordingTime, startTrackTime, stopRecordingTime, stopTrackTime
            ).any { it.isEmpty() }
        ) {
            return recordFile
        }
        val trimFromOffset = abs(startRecordingTime[0] - startTrackTime[0])

        // If FFmpeg reports a duration of 0, the first segment's stop minus start timestamp is
        // used instead.
        val recordingDuration =
            FFmpegManager.getDurationFromFile(recordFile, context).takeIf { it != 0L }
                ?: (stopRecordingTime[0] - startRecordingTime[0])

        // songTrack is read here for both branches, so it must already point to the downloaded
        // track.
        val trackDuration = FFmpegManager.getDurationFromFile(File(songTrack), context)
        val trimDuration = if (songCompleted) {
            abs(trackDuration + trimFromOffset)
        } else {
            abs(recordingDuration - (stopRecordingTime[0] - stopTrackTime[0]))
        }

        val destFile =
            File(recordingsDir, "trimmedRecording_${System.currentTimeMillis()}${extension}")
        val flat =
            FFmpegManager.trim(recordFile, destFile, trimFromOffset, trimDuration)
        // The untrimmed input is deleted (unless trim returned it untouched), so callers must use
        // the returned file from here on.
        if (flat != recordFile) recordFile.delete()
        return flat
    }

    /**
     * Times two FFmpeg merge strategies on fixed files in the public Downloads folder and writes
     * both elapsed times to a report file there; loading is shown for the whole run.
     */
    fun testMergeVideoAudios() {
        _loading.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val downloadsFolder = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )
                val videoAudio = File(downloadsFolder, "video-full.mp4")
                val videoNoAudio = File(downloadsFolder, "video-only.mp4")

                val voiceFile = File(downloadsFolder, "voice.m4a")
                val songFile = File(downloadsFolder, "aqui estoy yo.mp3")
                val finalVideo = File(downloadsFolder, "test-full-video-song.mp4")
                val finalVideo2 = File(downloadsFolder, "test-video-only-voice-song.mp4")

                var initialTime = System.currentTimeMillis()
                FFmpegManager.mergeAudioToVideo(videoAudio, songFile, finalVideo)
                val elapsedFull = System.currentTimeMillis() - initialTime

                initialTime = System.currentTimeMillis()
                FFmpegManager.mergeMultiAudiosToVideo(
                    videoNoAudio, voiceFile, songFile, finalVideo2
                )
                val elapsedSep = System.currentTimeMillis() - initialTime

                val output = File(downloadsFolder, "ffmpegOperationReport.txt")

                output.bufferedWriter().use { out ->
                    out.write("Time elapsed merging full video (video/voice) with song: ${elapsedFull.millisToTimer()}")
                    out.newLine()
                    out.write("Time elapsed merging video-only with voice-only and song: ${elapsedSep.millisToTimer()}")
                    out.flush()
                }
            }

            withContext(Dispatchers.Main) {
                _loading.value = false
            }
        }
    }

    companion object {
        /**
         * TAG is exposed as a Java static field for use as a log tag.
         */
        @JvmStatic
        val TAG: String = NewPlayerViewModel::class.java.simpleName
    }
}
