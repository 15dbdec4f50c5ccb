/*
 * Copies the audio track of a video into a new temp file and returns that file, using an FFmpeg
 * job configured through chained setters that must run before extract.
 */
package com.cylatro.helper

import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File

class AudioExtractor {
    @JvmField var outputDir: File? = null
    @JvmField var video: File? = null
    @JvmField var extension = ".aac"

    fun videoFile(originalFiles: File): AudioExtractor {
        this.video = originalFiles
        return this
    }

    fun outputDir(output: File): AudioExtractor {
        this.outputDir = output
        return this
    }

    fun extension(extension: String): AudioExtractor {
        this.extension = extension
        return this
    }

    fun extract(): File {
        // A null outputDir puts the temp file in the system temp directory.
        val output = createTempFile(suffix = this.extension, directory = this.outputDir)
        // -vn drops video and -acodec copy keeps the audio without re-encoding, so extension must
        // suit the source codec. -t 30 keeps only the first 30 seconds, and -y lets FFmpeg
        // overwrite the temp file that already exists.
        FFmpegKit.execute(
            "-i", this.video?.path ?: "",
            "-vn", "-acodec", "copy",
            "-t", "30",
            "-y", "-benchmark", output.absolutePath
        )
        return output
    }
}
