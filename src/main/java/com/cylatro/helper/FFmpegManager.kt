/*
 * Runs FFmpegKit commands synchronously to edit media files: joining files by stream copy, padding
 * a voice recording with silence to a song's length, center cropping, splitting and joining audio
 * and video streams, mixing audio tracks and trimming. Each public method builds an argument list,
 * calls FFmpegKit.execute and returns the output path. Only the replace branch of
 * cropAspectRatioCenter checks the return code. addSilence calls getDurationDifference, then
 * createSilenceFile, then concat, in that order.
 */
package com.cylatro.helper

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlin.math.abs

object FFmpegManager {
    /**
     * Height in pixels of every crop made by cropAspectRatioCenter, and the base its crop width is
     * scaled from. It is one mutable static shared by all callers, so a change affects every later
     * crop.
     */
    @JvmStatic
    var VIDEO_SIZE = 480

    /**
     * Writes silence of the given length ("mm:ss.mmm" as built by getDurationDifference) to a
     * fixed file name in saveDir, so every call targets the same path. It is mono, like the voice
     * recorder's takes, so concat's stream copy joins streams of one layout.
     */
    private fun createSilenceFile(durationDiff: String, sampleRate: Int, saveDir: File): File {
        val silenceFile = File(saveDir, "silence.m4a")
        val command = arrayOf("-f", "lavfi", "-i",
            "anullsrc=channel_layout=mono:sample_rate=$sampleRate", "-t",
            durationDiff, "-y", silenceFile.absolutePath)
        FFmpegKit.execute(command)
        return silenceFile
    }
    /**
     * Writes the concat demuxer's list file, with one "file <path>" line per input in list order,
     * which is the order concat joins them. The file is removed only when the JVM exits.
     */
    private fun createTempFilePaths(filePaths: List<String>, saveDir: File): File {
        val textFile = createTempFile( directory = saveDir, suffix = ".txt")
        textFile.deleteOnExit()

        val out = FileOutputStream(textFile)
        with(OutputStreamWriter(out, Charsets.UTF_8)) {
            filePaths.forEach {
                write("file $it\n")
            }
            close()
        }
        out.flush()
        out.close()
        return textFile
    }
    @JvmOverloads
    fun concat( filePaths: List<String>, saveDir: File,
        extension: String = ".mp4"
    ): File {
        if(filePaths.size == 1) return File(filePaths[0])

        val textFile = createTempFilePaths(filePaths, saveDir)
        val command = mutableListOf<String>()
        command.add("-f")
        command.add("concat")
        command.add("-safe")
        command.add("-0")
        command.add("-i")
        command.add(textFile.absolutePath)
        command.add("-c")
        command.add("copy")
        command.add("-y")

        // The extension sets the container FFmpeg writes; for example, addSilence passes .m4a.
        val outputFile = createTempFile(directory = saveDir, suffix = extension)
        outputFile.deleteOnExit()
        command.add(outputFile.absolutePath)

        FFmpegKit.execute(command.toTypedArray())
        return outputFile
    }
    /**
     * Returns the container's duration in milliseconds, or 0 on any failure. This includes a
     * missing key, because parsing the resulting null string throws.
     */
    fun getDurationFromFile(file: File, context: Context): Long {
        var dur = 0L
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, Uri.fromFile(file))
            dur = java.lang.Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
        } catch (ex: Throwable) {
            // Duration stays 0 when the metadata can't be read
        }
        retriever.release()
        return dur
    }
    /**
     * Returns the absolute gap between the two durations as "mm:ss.mmm", plus a flag that is true
     * when the recording is strictly longer. Example: a 200,000 ms song and a 124,750 ms recording
     * differ by 75,250 ms, which gives 1 minute, 75 % 60 = 15 seconds and 75,250 − 60,000 − 15,000
     * = 250 ms, so "01:15.250". Equal durations give "00:00.000" and false.
     */
    private fun getDurationDifference(songTrack: File, recording: File, context: Context): Pair<String, Boolean>{
        val songTrackDurationMillis = getDurationFromFile(songTrack, context)
        val recordingDurationMillis = getDurationFromFile(recording, context)

        // A longer recording needs no silence appended
        val isRecordingLonger = recordingDurationMillis > songTrackDurationMillis

        val diffMillis = abs(songTrackDurationMillis - recordingDurationMillis)
        val diffMinutes = diffMillis / (60 * 1000)
        val diffSeconds = diffMillis / 1000 % 60
        val diffLeftMillis = diffMillis - (diffMinutes * 60 * 1000) - (diffSeconds * 1000)

        val minutes = String.format("%02d", diffMinutes)
        val seconds = String.format("%02d", diffSeconds)
        val millis = String.format("%03d", diffLeftMillis)
        return "$minutes:$seconds.$millis" to isRecordingLonger

    }
    fun addSilence(songTrack: File, recording: File, sampleRate: Int, saveDir: File, context: Context): File {
        val (durationDiff, isRecordingLonger) = getDurationDifference(songTrack, recording, context)
        // A song read as 0 ms against a 5,000 ms recording also lands here, so the recording is
        // returned unchanged.
        if(isRecordingLonger) return recording
        val silenceFile = createSilenceFile(durationDiff, sampleRate, saveDir)
        return concat( listOf(recording.absolutePath, silenceFile.absolutePath),
            saveDir = saveDir, extension = ".m4a")
    }

    /**
     * Scales the width by widthScale, with -1 keeping the aspect ratio, then crops a window of
     * VIDEO_SIZE*aspectRatio by VIDEO_SIZE. Because no x or y is given, FFmpeg centers the window.
     * Example: 480 and 0.5625 give crop=270.0:480. Audio is copied and video is re-encoded at
     * quality 4.
     */
    fun cropAspectRatioCenter(video: File, widthScale: Double,
                              aspectRatio: Double,
                              saveDir: File, replace: Boolean = false, mirror: Boolean = false): File {
        // Output overwrites the input when replacing, otherwise goes to a temporary file
        val outputFile = createTempFile( directory = saveDir, suffix = ".mp4")
        val command = mutableListOf<String>()
        command.add("-y")
        command.add("-i")
        command.add(video.absolutePath)
        command.add("-vf")

        var crop = "scale=in_w*$widthScale:-1, crop=${VIDEO_SIZE*aspectRatio}:$VIDEO_SIZE"
        if(mirror) crop += ", hflip"
        command.add(crop)
        command.add("-c:a")
        command.add("copy")
        command.add("-q:v")
        command.add("4")
        command.add(outputFile.absolutePath)
        val session = FFmpegKit.execute(command.toTypedArray())
        // The input is overwritten only when FFmpeg reports success, and the temporary output is
        // deleted either way, so after a failure the input comes back untouched.
        if(replace) {
            if(ReturnCode.isSuccess(session.returnCode)) outputFile.copyTo(video, overwrite = true)
            outputFile.delete()
            return video
        }
        return outputFile
    }

    /**
     * Uses one FFmpeg run with two outputs, where each option applies to the output that follows
     * it. The first output is video-only with -an, the second is audio-only with -vn, and both are
     * stream copies. Results are keyed "video" and "audio".
     */
    fun demuxVideoAudio(video: File, saveDir: File): Map<String, File> {
        val audioOutputFile = createTempFile( directory = saveDir, suffix = ".m4a")
        val videoOutputFile = createTempFile( directory = saveDir, suffix = ".mp4")
        val ffmpegCmd = mutableListOf<String>()
        ffmpegCmd.add("-y")
        ffmpegCmd.add("-i")
        ffmpegCmd.add(video.absolutePath)
        ffmpegCmd.add("-an")
        ffmpegCmd.add("-vcodec")
        ffmpegCmd.add("copy")
        ffmpegCmd.add(videoOutputFile.absolutePath)
        ffmpegCmd.add("-vn")
        ffmpegCmd.add("-acodec")
        ffmpegCmd.add("copy")
        ffmpegCmd.add(audioOutputFile.absolutePath)

        FFmpegKit.execute(ffmpegCmd.toTypedArray())
        return mapOf("video" to videoOutputFile, "audio" to audioOutputFile)
    }

    fun demuxAudio(video: File, saveDir: File): File {
        val outputFile = createTempFile( directory = saveDir, suffix = ".m4a")
        val ffmpegCmd = mutableListOf<String>()
        ffmpegCmd.add("-y")
        ffmpegCmd.add("-i")
        ffmpegCmd.add(video.absolutePath)
        ffmpegCmd.add("-vn")
        ffmpegCmd.add("-acodec")
        ffmpegCmd.add("copy")
        ffmpegCmd.add(outputFile.absolutePath)
        FFmpegKit.execute(ffmpegCmd.toTypedArray())
        return outputFile
    }

    /**
     * -shortest ends the output at the shorter input, so whichever of the audio and video runs
     * longer is cut to the other's length.
     */
    fun muxVideoAudio( video: File, audio: File, saveDir: File): File {
        val ffmpegCmd = mutableListOf<String>()
        ffmpegCmd.add("-i")
        ffmpegCmd.add(video.absolutePath)
        ffmpegCmd.add("-i")
        ffmpegCmd.add(audio.absolutePath)
        ffmpegCmd.add("-c")
        ffmpegCmd.add("copy")
        ffmpegCmd.add("-shortest")
        val outputFile = createTempFile( directory = saveDir, suffix = ".mp4")
        ffmpegCmd.add("-y")
        ffmpegCmd.add(outputFile.absolutePath)
        FFmpegKit.execute(ffmpegCmd.toTypedArray())
        return outputFile
    }

    /**
     * Mixes the video file's stream 1 with the song and maps stream 0 as video, which expects the
     * file to hold video first and audio second. The video is copied, while the mixed audio is
     * re-encoded because it passes a filter. duration=shortest stops the mix at the shorter audio.
     * Without saveFile, the output goes to the system temp directory.
     */
    fun mergeAudioToVideo(videoFile: File, songFile: File, saveFile: File? = null): File {
        val resultFile = saveFile ?: createTempFile(suffix = ".mp4")
        val command = mutableListOf<String>()
        command.add("-i")
        command.add(videoFile.absolutePath)
        command.add("-i")
        command.add(songFile.absolutePath)
        command.add("-filter_complex")
        command.add("[0:1][1] amix=inputs=2:duration=shortest[a]")
        command.add("-map")
        command.add("0:0")
        command.add("-map")
        command.add("[a]")
        command.add("-c:v")
        command.add("copy")
        command.add("-y")
        command.add(resultFile.absolutePath)

        FFmpegKit.execute(command.toTypedArray())
        return resultFile
    }
    /**
     * Mixes the voice and song inputs instead; any audio already in the video file is dropped,
     * since only its stream 0 is mapped.
     */
    fun mergeMultiAudiosToVideo(videoFile: File, voiceFile: File, songFile: File, saveFile: File? = null): File {
        val resultFile = saveFile ?: createTempFile(suffix = ".mp4")
        val command = mutableListOf<String>()
        command.add("-i")
        command.add(videoFile.absolutePath)
        command.add("-i")
        command.add(voiceFile.absolutePath)
        command.add("-i")
        command.add(songFile.absolutePath)
        command.add("-filter_complex")
        command.add("[1][2] amix=inputs=2:duration=shortest[a]")
        command.add("-map")
        command.add("0:0")
        command.add("-map")
        command.add("[a]")
        command.add("-c:v")
        command.add("copy")
        command.add("-y")
        command.add(resultFile.absolutePath)

        FFmpegKit.execute(command.toTypedArray())
        return resultFile
    }

    /**
     * Cuts from start to end in milliseconds, converted with millisToTimer, by stream copy; an end
     * of -1 means the end of the file. The recording comes back unchanged unless start is positive
     * and end is -1 or after start, so start 0, or start 5,000 with end 3,000, both return the
     * input. make_zero shifts output timestamps to begin at 0.
     */
    fun trim(recording: File, saveFile: File, start: Long = 0, end: Long = -1): File {
        if(start <= 0 || (end <= start && end != -1L)) return recording
        val command = mutableListOf<String>()
        command.add("-y")
        command.add("-i")
        command.add(recording.absolutePath)
        if(start != 0L){
            command.add("-ss")
            command.add(start.millisToTimer())
        }
        if(end != -1L){
            command.add("-to")
            command.add(end.millisToTimer())
        }
        command.add("-c")
        command.add("copy")
        command.add("-avoid_negative_ts")
        command.add("make_zero")
        command.add(saveFile.absolutePath)

        FFmpegKit.execute(command.toTypedArray())
        return saveFile
    }
}
