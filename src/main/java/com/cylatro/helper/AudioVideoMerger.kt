/*
 * Mixes a separate audio file with a video's own soundtrack and muxes the mix back under the
 * video's picture. merge drives the chain: it calls mergeAudios, which first calls extractAudio
 * and then mixes both tracks with the user audio shifted by offset. merge then copies the video
 * stream with the mixed audio into a temp file and renames it to outputDir/outputFileName. All
 * setters must be called before merge, and each intermediate temp file is deleted once the next
 * step has used it.
 */
package com.cylatro.helper

import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class AudioVideoMerger {
    companion object {
        const val TAG = "AudioVideoMerger"

        fun with(): AudioVideoMerger {
            return AudioVideoMerger()
        }
    }

    @JvmField var audio: File? = null
    @JvmField var outputDir: File? = null
    @JvmField var video: File? = null
    @JvmField var outputFileName = ""
    @JvmField var extension = ".mp4"
    /**
     * Kept non-negative by offset(), and read as seconds.
     */
    @JvmField var offset: BigDecimal = BigDecimal.ZERO

    private fun extractAudio(): File {
        val output = createTempFile(suffix = ".aac", directory = this.outputDir)
        FFmpegKit.execute(
            "-i", this.video?.path ?: "",
            "-c:a", "copy", "-map", "0:a",
            "-y", output.absolutePath
        )
        return output
    }

    private fun mergeAudios(): File {
        val output = createTempFile(suffix = ".aac", directory = this.outputDir)
        val extractedAudio = this.extractAudio()
        // Converts seconds to whole milliseconds for adelay: offset(0.25) is scaled to 0.250, so
        // user becomes 250.
        val user = this.offset.setScale(3, RoundingMode.HALF_DOWN)
            .toDouble().times(1000).toInt()
        val reference = 0

        // The value|value form delays two channels of each input. amix with duration=shortest ends
        // the mix at the shorter track.
        FFmpegKit.execute(
            "-i", this.audio?.path ?: "",
            "-i", extractedAudio.path,
            "-filter_complex",
            "[0]adelay=$user|$user[a];" +
                    "[1]adelay=$reference|$reference[b];" +
                    "[a][b]amix=inputs=2:duration=shortest",
            "-y", output.absolutePath
        )
        extractedAudio.delete()
        return output
    }

    fun videoFile(originalFiles: File): AudioVideoMerger {
        this.video = originalFiles
        return this
    }

    fun audioFile(originalFiles: File): AudioVideoMerger {
        this.audio = originalFiles
        return this
    }

    fun outputDir(output: File): AudioVideoMerger {
        this.outputDir = output
        return this
    }

    fun offset(offset: Double): AudioVideoMerger {
        this.offset = BigDecimal(offset).abs()
        return this
    }

    fun extension(extension: String): AudioVideoMerger {
        this.extension = extension
        return this
    }

    fun outputFileName(output: String): AudioVideoMerger {
        this.outputFileName = output
        return this
    }

    fun merge(): File {
        val output = createTempFile(suffix = this.extension, directory = this.outputDir)
        val audioArrangement = this.mergeAudios()
        // Takes video from input 0 and audio from input 1, copying both streams without
        // re-encoding.
        FFmpegKit.execute(
            "-i", this.video?.path ?: "",
            "-i", audioArrangement.path,
            "-map", "0:v",
            "-c:v", "copy", "-c:a", "copy", "-map", "1:a",
            "-y", output.absolutePath
        )
        audioArrangement.delete()
        // An empty file means FFmpeg produced nothing, so the temp file is removed and error
        // throws IllegalStateException.
        if (output.length() == 0L) {
            output.delete()
            error("Merging audio and video produced no output")
        }
        val file = File(this.outputDir, this.outputFileName)
        // renameTo reports failure by returning false; the temp file is then removed before
        // throwing.
        if (!output.renameTo(file)) {
            output.delete()
            error("Could not move merged file to ${file.path}")
        }
        return file
    }
}
