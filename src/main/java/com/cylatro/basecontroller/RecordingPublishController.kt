package com.cylatro.basecontroller

import com.cylatro.repository.RecordsDataSource
import com.cylatro.repository.RecordsRepository
import java.io.File

/**
 * The publish chain shared by the personalize and preview screens: metadata, save, publish,
 * then photo and description, all for the record id the save step was given.
 */
abstract class RecordingPublishController(private val repository: RecordsRepository) {

    private var token = ""
    protected var recordId = 0

    fun sendMetaData(token: String?, songId: Int?, mode: Int, duetId: Int, part: Int, volSong: Double, volVoice: Double,
                     callback: RecordsDataSource.SendMetadataCallback) {
        this.token = token.orEmpty()
        repository.sendMetadata(this.token, songId ?: 0, mode, duetId, part, volSong, volVoice, callback)
    }

    fun saveRecording(recordId: Int, callback: RecordsDataSource.SaveRecordingCallback) {
        this.recordId = recordId
        repository.saveRecording(token, recordId, callback)
    }

    fun publishRecording(isPublic: Boolean, callback: RecordsDataSource.PublishRecordingCallback) {
        repository.publishRecording(token, recordId, isPublic, callback)
    }

    fun addPersonalizeData(photo: File?, description: String, callback: RecordsDataSource.UpdateRecordingCallback) {
        repository.updateRecording(token, photo, description, recordId, callback)
    }

    abstract fun goToNextView()
}
