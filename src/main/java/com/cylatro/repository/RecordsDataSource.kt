/*
 * Data-source contract for recordings. It fetches a recording with its profiles by numeric ID or
 * string code through callbacks, and pages of hashtag and song feeds through suspending calls. Its
 * callback interfaces report success, parse errors and network errors.
 */
package com.cylatro.repository

import com.androidnetworking.error.ANError
import com.cylatro.data.source.remote.response.FeedData
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import org.json.JSONException

interface RecordsDataSource {

    fun getRecordingAndProfile(token: String, recordingId: Long,
                               callback: GetRecordingAndProfileCallback)

    fun getRecordingAndProfile(token: String, recordingCode: String,
                               callback: GetRecordingAndProfileCallback)

    /**
     * Page and size default to 1 and 10; the returned feed is nullable.
     */
    suspend fun getHashtagFeed(hashtag: String, page: Int = 1, size: Int = 10): FeedData?

    suspend fun getSongFeed(songId: Long, page: Int = 1, size: Int = 10): FeedData?


    interface SendMetadataCallback {
        // The record ID arrives as an Int here, while the recording lookups take Long IDs.
        fun onSuccess(recordId: Int)

        fun onParsingError(exception: JSONException)

        fun onResponseError(error: ANError)
    }

    interface GetRecordingForDuoCallback {
        fun onSuccess(duoRecordings: List<Recording>, duoProfiles: List<Profile>, maxPages: Int)

        fun onParsingError(exception: JSONException)

        fun onResponseError(error: ANError)
    }

    interface SaveRecordingCallback {
        fun onSuccess()

        fun onResponseError(error: ANError)
    }

    interface PublishRecordingCallback {
        fun onSuccess()

        fun onResponseError(error: ANError)
    }

    interface UpdateRecordingCallback {
        fun onSuccess()

        fun onFailure()
    }

    /**
     * The recording and both profiles are nullable, so onSuccess can still report a missing
     * recording or duet partner.
     */
    interface GetRecordingAndProfileCallback {
        fun onSuccess(recording: Recording?, profile: Profile?, duetProfile: Profile?)

        fun onFailure()
    }
}
