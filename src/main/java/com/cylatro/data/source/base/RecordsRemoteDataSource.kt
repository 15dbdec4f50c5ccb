/*
 * Fetches recordings and their owner profiles from the backend with AndroidNetworking GET
 * requests. The two getRecordingAndProfile overloads look up one recording by string code or by
 * numeric id, send the caller's token, and report through the callback's onSuccess or onFailure.
 * The two suspend feed methods wrap the asynchronous request in suspendCancellableCoroutine and
 * authenticate with the injected authToken. They hand the JSON to parseFeedData, which builds a
 * FeedData of index-aligned lists. A feed failure cancels the coroutine with a cause instead of
 * returning a value.
 */
package com.cylatro.data.source.base

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.cylatro.data.source.remote.response.FeedData
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.helper.Manager
import com.cylatro.repository.RecordsDataSource
import com.cylatro.util.AuthToken

import java.io.File

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONException
import org.json.JSONObject

class RecordsRemoteDataSource @Inject constructor() : RecordsDataSource {

    /**
     * Starts as AuthToken.current and is replaced by field injection after construction. Only the
     * feed methods read it, at the moment each request is built; the single-recording methods use
     * their token argument instead.
     */
    @JvmField
    @Inject
    var authToken: AuthToken = AuthToken.current

    override fun getRecordingAndProfile(token: String, recordingCode: String, callback: RecordsDataSource.GetRecordingAndProfileCallback) {
        // The code string is appended to the path as is, so the code "abc" requests record/abc.
        AndroidNetworking.get(Manager.getUrl("record/" + recordingCode))
                .addHeaders("Authorization", "token $token")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener{
                    // Expects {"data": {recording fields, "profile": {...}, "profile_duet": {...}
                    // or null}}; any missing required key throws JSONException and ends in
                    // onFailure.
                    override fun onResponse(response: JSONObject?) {
                        try {
                            val data = response?.getJSONObject("data")
                            val recording = Recording.fromJson(data)
                            val profile = Profile.fromJSON(data!!.getJSONObject("profile"))
                            var coProfile: Profile? = null
                            // Both checks are needed: an absent key and an explicit JSON null each
                            // leave coProfile null, and getJSONObject would throw on a JSON null.
                            if (data.has("profile_duet") && !data.isNull("profile_duet")) {
                                coProfile = Profile.fromJSON(
                                    data.getJSONObject(
                                        "profile_duet"
                                    )
                                )
                            }
                            callback.onSuccess(recording, profile, coProfile)
                        } catch (ex: JSONException) {
                            callback.onFailure()
                        }
                    }

                    // Transport and HTTP errors reach here; the ANError details are dropped, and
                    // the callback gets no reason.
                    override fun onError(anError: ANError?) {
                        callback.onFailure()
                    }
                })
    }

    /**
     * Parses exactly like the code-based overload but uses a different endpoint; for example, id
     * 42 requests record/42/info.
     */
    override fun getRecordingAndProfile(token: String, recordingId: Long, callback: RecordsDataSource.GetRecordingAndProfileCallback) {
        AndroidNetworking.get(Manager.getUrl("record/${recordingId}/info"))
                .addHeaders("Authorization", "token $token")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        try {
                            val data = response?.getJSONObject("data")
                            val recording = Recording.fromJson(data)
                            val profile = Profile.fromJSON(data!!.getJSONObject("profile"))
                            var coProfile: Profile? = null
                            if (data.has("profile_duet") && !data.isNull("profile_duet")) {
                                coProfile = Profile.fromJSON(
                                    data.getJSONObject(
                                        "profile_duet"
                                    )
                                )
                            }
                            callback.onSuccess(recording, profile, coProfile)
                        } catch (ex: JSONException) {
                            callback.onFailure()
                        }
                    }

                    override fun onError(anError: ANError?) {
                        callback.onFailure()
                    }
                })
    }

    fun updateRecording(token: String, photo: File?, description: String, record_id: Int, callback: RecordsDataSource.UpdateRecordingCallback) {
        TODO("not implemented")
    }

    fun getUploadLink(): String {
        TODO("not implemented")
    }

    fun getRecordingForDuo(isForced: Boolean, token: String, songId: Int, size: Int, page: Int, callback: RecordsDataSource.GetRecordingForDuoCallback) {
        TODO("not implemented")
    }

    fun addRecordingsForDuo(token: String, songId: Int, size: Int, page: Int, callback: RecordsDataSource.GetRecordingForDuoCallback) {
        TODO("not implemented")
    }

    fun sendMetadata(token: String, songId: Int, recordType: Int, duetRecordingId: Int, songPart: Int, volumeSong: Double, volumeVoice: Double, callback: RecordsDataSource.SendMetadataCallback) {
        TODO("not implemented")
    }

    fun publishRecording(token: String, recordId: Int, isPublic: Boolean, callback: RecordsDataSource.PublishRecordingCallback) {
        TODO("not implemented")
    }

    fun saveRecording(token: String, recordId: Int, callback: RecordsDataSource.SaveRecordingCallback) {
        TODO("not implemented")
    }

    /**
     * For example, songId 7, page 2 and size 20 request record/songsearch with song=7, page=2 and
     * size=20. No invokeOnCancellation is registered, so cancelling the coroutine leaves the
     * request running, and its later resume is ignored.
     */
    override suspend fun getSongFeed(songId: Long, page: Int, size: Int): FeedData = suspendCancellableCoroutine { continuation ->
        AndroidNetworking.get(Manager.getUrl("record/songsearch"))
                .addHeaders("Authorization", "token ${authToken.token}")
                .addQueryParameter("song", songId.toString())
                .addQueryParameter("page", page.toString())
                .addQueryParameter("size", size.toString())
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        try {
                            // parseFeedData throws ANError when the response is unsuccessful and
                            // JSONException when required keys are missing. Any exception is
                            // wrapped in ANError, and the coroutine is cancelled with it as the
                            // cause.
                            continuation.resume(parseFeedData(response))
                        } catch (ex: Exception) {
                            continuation.cancel(ANError(ex))
                        }
                    }

                    override fun onError(anError: ANError?) {
                        // The fallback exception ensures cancel always receives a cause, even when
                        // the library passes a null error.
                        continuation.cancel(anError ?: Exception("Error loading song feed"))
                    }
                })
    }


    /**
     * Works the same way as getSongFeed, except that the hashtag is sent as the raw string in the
     * hashtag query parameter.
     */
    override suspend fun getHashtagFeed(hashtag: String, page: Int, size: Int): FeedData = suspendCancellableCoroutine { continuation ->
        AndroidNetworking.get(Manager.getUrl("record/hashtagsearch"))
            .addHeaders("Authorization", "token ${authToken.token}")
            .addQueryParameter("hashtag", hashtag)
            .addQueryParameter("page", page.toString())
            .addQueryParameter("size", size.toString())
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject?) {
                    try {
                        continuation.resume(parseFeedData(response))
                    } catch (ex: Exception) {
                        continuation.cancel(ANError(ex))
                    }
                }

                override fun onError(anError: ANError?) {
                    continuation.cancel(anError ?: Exception("Error loading hashtag feed"))
                }
            })
    }

    /**
     * Parses a feed page; throws [ANError] when the response is not successful or has no data.
     */
    private fun parseFeedData(response: JSONObject?): FeedData {
        // A null response or a missing or false "success" value counts as failure, because
        // optBoolean defaults to false.
        val success = response?.optBoolean("success", false) ?: false
        if (!success) {
            throw ANError(response?.toString())
        }
        // Reaching this point means success was true, so response is non-null here, and only the
        // "data" key is in question.
        if (response?.has("data") != true) {
            throw ANError(response.toString())
        }
        response.getJSONObject("data").let { data ->
            val pages = data.optInt("pages", 1)
            val totalRecords = data.optLong("total", 0)
            val records = mutableListOf<Recording>()
            val profiles = mutableListOf<Profile>()
            // The three lists stay index-aligned: entry i of each belongs to record i, and
            // profileDuets holds null for records without a duet partner.
            val profileDuets = mutableListOf<Profile?>()
            // "records" is required, and a missing array throws JSONException to the caller. An
            // empty array yields a FeedData with three empty lists.
            data.getJSONArray("records").let { recordArray ->
                (0 until recordArray.length()).forEach {
                    recordArray.getJSONObject(it).let { recordObj ->
                        records.add(Recording.fromJson(recordObj))
                        profiles.add(Profile.fromJSON(recordObj.getJSONObject("profile")))
                        profileDuets.add(
                            if (recordObj.optJSONObject("profile_duet") != null) {
                                Profile.fromJSON(recordObj.getJSONObject("profile_duet"))
                            } else null
                        )
                    }
                }
            }
            // For example, data {"pages":3,"total":55,"records":[two items]} gives pages 3, total
            // 55 and three lists of size 2.
            return FeedData(
                pages = pages,
                records = records,
                profiles = profiles,
                duetProfiles = profileDuets,
                total = totalRecords
            )
        }
    }
}
