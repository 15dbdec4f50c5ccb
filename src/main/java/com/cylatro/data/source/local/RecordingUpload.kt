/*
 * Holds one recording's upload metadata as a Room row in recording_uploads, keyed by the recording
 * id. Instances are created from RecordingData through fromRecordingData, which copies the song,
 * file, timing and mode fields and leaves the upload-tracking fields at their defaults. requestId,
 * checksum, retries, uploaded and uploadUrl are the only var properties, so they can be changed on
 * an instance before it is written again. recordFilename and isVideo are computed from video and
 * voice on each read.
 */
package com.cylatro.data.source.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylatro.entity.Effect
import com.cylatro.helper.RecordingData
import com.cylatro.helper.SingModeEnum

/**
 * The defaultValue entries set SQL column defaults in the table schema, while the Kotlin parameter
 * defaults apply separately when an instance is constructed in code.
 */
@Entity(tableName = "recording_uploads")
data class RecordingUpload(
    @PrimaryKey
    val id: Long,
    @ColumnInfo(name = "request_id", defaultValue = "")
    var requestId: String = "",
    @ColumnInfo(name = "song_id")
    val songId: Int,
    @ColumnInfo(name = "song_name")
    val songName: String,
    @ColumnInfo(name = "voice")
    val voice: String = "",
    @ColumnInfo(name = "track")
    val track: String,
    @ColumnInfo(name = "video")
    val video: String = "",
    @ColumnInfo(name = "delay", defaultValue = "0")
    val delay: Int = 0,
    @ColumnInfo(name = "base_sync", defaultValue = "0")
    val baseSync: Int = 0,
    @ColumnInfo(name = "init_cut_seconds")
    val initCutSeconds: Double = 0.0,
    @ColumnInfo(name = "end_cut_seconds")
    val endCutSeconds: Double = 0.0,
    @ColumnInfo(name = "total_duration")
    val totalDuration: Double = 0.0,
    @ColumnInfo(name = "cut_time")
    val cutTime: Double = 0.0,
    @ColumnInfo(name = "duet_recording")
    val duetRecordingID: Int = 0,
    @ColumnInfo(name = "recording_type", defaultValue = "1")
    val recordingType: Int = SingModeEnum.SINGLE.value,
    @ColumnInfo(name = "recording_time")
    val recordingTime: Double = 0.0,
    @ColumnInfo(name = "recording_effect")
    val recordingEffectId: Int = Effect.getDefaultEffectId(),
    @ColumnInfo(name = "sent", defaultValue = "false")
    val sent: Boolean = false,
    @ColumnInfo(name = "reverse_video", defaultValue = "false")
    val reverseVideo: Boolean = false,
    @ColumnInfo(name = "record_checksum", defaultValue = "")
    var checksum: String = "",
    @ColumnInfo(name = "retries", defaultValue = "0")
    var retries: Int = 0,
    @ColumnInfo(name = "uploaded", defaultValue = "false")
    var uploaded: Boolean = false,
    @ColumnInfo(name = "upload_url", defaultValue = "")
    var uploadUrl: String = "",
) {

    // Prefers the video file: video "a.mp4" with voice "a.m4a" gives "a.mp4", while an empty video
    // falls back to voice, which may itself be empty.
    val recordFilename: String
        get() = if (video.isNotEmpty()) video else voice


    // True exactly when recordFilename resolves to the video file.
    val isVideo: Boolean
        get() = video.isNotEmpty()

    companion object {

        fun fromRecordingData(recordingData: RecordingData): RecordingUpload {
            val id = recordingData.recordId.toLong()
            val songId = recordingData.songId
            val songName = recordingData.songName
            // Null voice and video become empty strings, which recordFilename and isVideo treat as
            // absent.
            val voice = recordingData.voice ?: ""
            val track = recordingData.track
            val video = recordingData.video ?: ""
            val delay = recordingData.delay
            val baseSync = recordingData.baseSync
            val initCutSeconds = recordingData.initCutSeconds.toDouble()
            val endCutSeconds = recordingData.endCutSeconds.toDouble()
            val totalDuration = recordingData.totalDuration.toDouble()
            val cutTime = recordingData.cutTime.toDouble()
            val duetRecordingID = recordingData.duetRecordingID
            val recordingType = recordingData.recordingType
            val recordingTime = recordingData.recordingTime
            val recordingEffect = recordingData.recordingEffect
            // A missing effect falls back to the default effect id, the same value the constructor
            // uses by default.
            val recordingEffectId = recordingEffect?.type ?: Effect.getDefaultEffectId()
            // requestId, checksum, retries, uploaded, uploadUrl, sent and reverseVideo are not
            // passed, so they keep their defaults.
            return RecordingUpload(
                id = id,
                songId = songId,
                songName = songName,
                voice = voice,
                track = track,
                video = video,
                delay = delay,
                baseSync = baseSync,
                initCutSeconds = initCutSeconds,
                endCutSeconds = endCutSeconds,
                totalDuration = totalDuration,
                cutTime = cutTime,
                duetRecordingID = duetRecordingID,
                recordingType = recordingType,
                recordingTime = recordingTime,
                recordingEffectId = recordingEffectId,
            )
        }
    }
}
