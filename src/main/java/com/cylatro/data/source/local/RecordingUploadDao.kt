package com.cylatro.data.source.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * REPLACE swaps the whole row for the passed object, so retries, checksum and upload state come
 * only from that object. Nothing here stops several rows sharing a requestId.
 */
@Dao
interface RecordingUploadDao {
    /**
     * Inserts or replaces a RecordingUpload in the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecordingUpload(upload: RecordingUpload)

    /**
     * Deletes a RecordingUpload from the database.
     */
    @Delete
    suspend fun deleteRecordingUpload(upload: RecordingUpload)

    /**
     * Deletes a RecordingUpload by its ID.
     */
    @Query("DELETE FROM recording_uploads WHERE id = :recordId")
    suspend fun deleteRecordingUploadById(recordId: Long)

    /**
     * Retrieves a RecordingUpload by its ID.
     */
    @Query("SELECT * FROM recording_uploads WHERE id = :recordId")
    suspend fun getRecordUploadById(recordId: Long): RecordingUpload?

    @Query("SELECT * FROM recording_uploads WHERE request_id = :requestId")
    suspend fun getRecordUploadByRequestId(requestId: String): RecordingUpload?
}
