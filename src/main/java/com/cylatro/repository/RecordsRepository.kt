/*
 * Loads, caches and updates song recordings against a remote backend, and loads song and hashtag
 * feeds. Duet-candidate recordings for one song are fetched with AndroidNetworking and parsed from
 * JSON into matching Recording and Profile lists. Those lists are kept in fields, so
 * getRecordingForDuo can answer repeat requests from memory and addRecordingsForDuo can append
 * further pages to the same lists. Feed and single-recording lookups go through the injected
 * remote data source; the feed calls run on the IO dispatcher and pass each record's preview video
 * URL to the proxy cache server. Publishing, saving, metadata upload and recording edits each send
 * one request and report the outcome through the matching callback interface, and sendMetadata
 * also keeps the returned share URL in uploadLink.
 */
package com.cylatro.repository

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.danikula.videocache.HttpProxyCacheServer
import com.cylatro.KSApplication
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.data.source.base.RecordsRemoteDataSource
import com.cylatro.data.source.remote.response.FeedData
import com.cylatro.data.source.remote.service.RecordService
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource
import com.cylatro.entity.Profile
import com.cylatro.entity.Recording
import com.cylatro.helper.KsConstants
import com.cylatro.helper.Manager

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Repository for recordings: keeps a cache of duet recordings and prefetches feed videos
 * into the local cache server.
 */
class RecordsRepository @Inject constructor(@param:RemoteDataSource val remoteDataSource: RecordsDataSource, @param:IoDispatcher val ioDispatcher: CoroutineDispatcher, private val cacheServer: HttpProxyCacheServer) : RecordsDataSource {

    /**
     * Recordings from the last full load for cachedSongId, which addRecordingsForDuo extends in
     * place. Index i lines up with cachedDuoProfiles[i] because both lists are filled in the same
     * loop.
     */
    private var cachedDuoRecordings: MutableList<Recording> = ArrayList()
    private var cachedDuoProfiles: MutableList<Profile> = ArrayList()
    /**
     * Song whose recordings are cached. It starts at 0 and is set only after a full network load
     * has parsed its lists and page count.
     */
    private var cachedSongId: Long = 0
    /**
     * Page count from the last full load's data.pages; addRecordingsForDuo reports this value
     * without refreshing it.
     */
    private var cachedMaxPages: Int = 0
    /**
     * Share URL from the most recent sendMetadata response that parsed fully, and empty until
     * then; only this class can write it.
     */
    var uploadLink: String= ""
        private set

    /**
     * Performs a full load: it parses data.records into new lists that replace the cached lists
     * rather than extend them, then stores data.pages and the song id from params["s"], which both
     * callers always set. A JSONException inside the loop, such as a record without a profile
     * object, reaches onParsingError with every cached field unchanged. A missing pages value
     * fails after the lists were replaced but before cachedMaxPages and cachedSongId change.
     */
    private fun getRecordingForDuoFromNetwork(token:String, callback: RecordsDataSource.GetRecordingForDuoCallback, params:HashMap<String, String>){
        //Load recording for duo from network
        AndroidNetworking.get(Manager.getUrl("record/song"))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", AppPreferences(KSApplication.getContext()).getValue("country"))
                .addHeaders("language", Locale.getDefault().language)
                .addHeaders("Authorization","token $token")
                .addQueryParameter(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(jsonRecordings: JSONObject) {
                        try {
                            val jsonData = jsonRecordings.getJSONObject("data")
                            val records = jsonData.getJSONArray("records")
                            val recordings = ArrayList<Recording>(0)
                            val profiles = ArrayList<Profile>(0)
                            for (i in 0 until records.length()) {
                                val jsonRecording = records.getJSONObject(i)
                                // records.getJSONObject(i) is the same element as jsonRecording;
                                // each element supplies the Recording and, under its profile key,
                                // the Profile.
                                val recording = Recording.fromJson(records.getJSONObject(i))
                                recordings.add(recording)

                                val jsonProfile = jsonRecording.getJSONObject("profile")
                                val profile = Profile.fromJSON(jsonProfile)
                                profiles.add(profile)
                            }
                            cachedDuoRecordings = recordings
                            cachedDuoProfiles = profiles
                            cachedMaxPages = jsonData.getInt("pages")
                            cachedSongId = params["s"]!!.toLong()

                            // The callback receives the cached list objects themselves, so a later
                            // addRecordingsForDuo appends to lists the caller already holds unless
                            // a full load replaces them first.
                            callback.onSuccess(cachedDuoRecordings, cachedDuoProfiles, cachedMaxPages)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            callback.onParsingError(e)
                        }

                    }

                    override fun onError(anError: ANError) {
                        callback.onResponseError(anError)
                    }
                })
    }

    /**
     * Loads one more page for songId and appends its rows to the cached lists. It neither checks
     * nor updates cachedSongId or cachedMaxPages, so the rows join whatever song is cached. For
     * example, with 10 cached rows and a page of 10, the callback receives 20 rows together with
     * the page count stored by the earlier full load.
     */
    fun addRecordingsForDuo(token:String, songId:Int, size:Int, page:Int, callback: RecordsDataSource.GetRecordingForDuoCallback){
        val params = HashMap<String, String>()
        params["s"] = songId.toString()
        params["size"] = size.toString()
        params["page"] = page.toString()

        //Load recording for duo from network
        AndroidNetworking.get(Manager.getUrl("record/song"))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", AppPreferences(KSApplication.getContext()).getValue("country"))
                .addHeaders("language", Locale.getDefault().language)
                .addHeaders("Authorization","token $token")
                .addQueryParameter(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(jsonRecordings: JSONObject) {
                        try {
                            val jsonData = jsonRecordings.getJSONObject("data")
                            val records = jsonData.getJSONArray("records")
                            // Rows are collected in local lists and appended only after the loop,
                            // so a JSONException midway through the page leaves the cached lists
                            // untouched.
                            val recordings = ArrayList<Recording>(0)
                            val profiles = ArrayList<Profile>(0)
                            for (i in 0 until records.length()) {
                                val jsonRecording = records.getJSONObject(i)
                                val recording = Recording.fromJson(records.getJSONObject(i))
                                recordings.add(recording)

                                val jsonProfile = jsonRecording.getJSONObject("profile")
                                val profile = Profile.fromJSON(jsonProfile)
                                profiles.add(profile)
                            }
                            cachedDuoRecordings.addAll(recordings)
                            cachedDuoProfiles.addAll(profiles)

                            callback.onSuccess(cachedDuoRecordings, cachedDuoProfiles, cachedMaxPages)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            callback.onParsingError(e)
                        }

                    }

                    override fun onError(anError: ANError) {
                        callback.onResponseError(anError)
                    }
                })
    }

    /**
     * Answers from the cache when the call is not forced, songId equals cachedSongId and both
     * lists are non-empty; otherwise it performs a full network load. The cache test ignores page
     * and size: after song 7 was loaded, a call for song 7, page 3 returns the stored rows and
     * page count without a request. With the initial cachedSongId of 0 and empty lists, the first
     * call always goes to the network.
     */
    fun getRecordingForDuo(isForced:Boolean, token:String, songId:Int, size:Int, page:Int, callback: RecordsDataSource.GetRecordingForDuoCallback){
        val params = HashMap<String, String>()
        params["s"] = songId.toString()
        params["size"] = size.toString()
        params["page"] = page.toString()

        if (isForced){
            getRecordingForDuoFromNetwork(token, callback, params)
            // cachedSongId is updated with the lists when the network response arrives.
            return
        }else{
            //Load recording for duo from cache
            if (songId.toLong() == cachedSongId && !cachedDuoRecordings.isEmpty() && !cachedDuoProfiles.isEmpty()){
                callback.onSuccess(cachedDuoRecordings, cachedDuoProfiles, cachedMaxPages)
            }else{
                //Load recording for duo from network
                getRecordingForDuoFromNetwork(token, callback, params)
            }
        }
    }

    /**
     * Runs on ioDispatcher, so the remote call and the loop stay off the caller's thread. The !!
     * throws a NullPointerException out of this suspend function if the remote source returns
     * null. Otherwise each record's previewVideoUrl is passed to the cache server's getProxyUrl
     * before the same FeedData is returned.
     */
    override suspend fun getSongFeed(songId: Long, page: Int, size: Int): FeedData {
        return withContext(ioDispatcher) {
            val feedData = remoteDataSource.getSongFeed(songId, page, size)!!
            feedData.records.forEach {
                //Prefetch the recording video to local cache server
                cacheServer.getProxyUrl(it.previewVideoUrl)
            }
            return@withContext feedData
        }
    }

    /**
     * Same flow as getSongFeed, keyed by hashtag instead of by song id.
     */
    override suspend fun getHashtagFeed(hashtag: String, page: Int, size: Int): FeedData {
        return withContext(ioDispatcher) {
            val feedData = remoteDataSource.getHashtagFeed(hashtag, page, size)!!
            feedData.records.forEach {
                //Prefetch the recording video to local cache server
                cacheServer.getProxyUrl(it.previewVideoUrl)
            }
            return@withContext feedData
        }
    }

    /**
     * Relays the remote source's result through a fresh callback object, passing the recording,
     * profile and duet profile on unchanged, any of which may be null.
     */
    override fun getRecordingAndProfile(token: String, recordingId: Long, callback: RecordsDataSource.GetRecordingAndProfileCallback) {
        remoteDataSource.getRecordingAndProfile(token, recordingId, object : RecordsDataSource.GetRecordingAndProfileCallback{
            override fun onSuccess(recording: Recording?,
                                   profile: Profile?,
                                   profileDuet: Profile?) {
                callback.onSuccess(recording, profile, profileDuet)
            }

            override fun onFailure() {
                callback.onFailure()
            }
        })
    }

    /**
     * Overload that looks the recording up by its code string instead of its numeric id; the
     * relaying is identical.
     */
    override fun getRecordingAndProfile(token: String, recordingCode: String, callback: RecordsDataSource.GetRecordingAndProfileCallback) {
        remoteDataSource.getRecordingAndProfile(token, recordingCode, object : RecordsDataSource.GetRecordingAndProfileCallback{
            override fun onSuccess(recording: Recording?,
                                   profile: Profile?,
                                   profileDuet: Profile?) {
                callback.onSuccess(recording, profile, profileDuet)
            }

            override fun onFailure() {
                callback.onFailure()
            }
        })
    }


    /**
     * Posts record_id and is_public, sent as "true" or "false". The response body is not read, so
     * any reply that AndroidNetworking delivers to onResponse calls onSuccess.
     */
    fun publishRecording(token: String, recordId: Int, isPublic: Boolean, callback: RecordsDataSource.PublishRecordingCallback){
        //Update the public state of the recording
        AndroidNetworking.post(Manager.getUrl("record/update"))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", AppPreferences(KSApplication.getContext()).getValue("country"))
                .addHeaders("language", Locale.getDefault().language)
                .addHeaders("Authorization","token $token")
                .addBodyParameter("record_id", recordId.toString())
                .addBodyParameter("is_public", isPublic.toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(jsonRecordings: JSONObject) {
                            callback.onSuccess()
                    }

                    override fun onError(anError: ANError) {
                        callback.onResponseError(anError)
                    }
                })
    }

    /**
     * Always sends saved=true with a PUT to the record endpoint. As in publishRecording, the
     * response body is ignored.
     */
    fun saveRecording(token: String, recordId: Int, callback: RecordsDataSource.SaveRecordingCallback){
        //Mark the recording as saved
        AndroidNetworking.put(Manager.getUrl("record"))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", AppPreferences(KSApplication.getContext()).getValue("country"))
                .addHeaders("language", Locale.getDefault().language)
                .addHeaders("Authorization","token $token")
                .addBodyParameter("record_id", recordId.toString())
                .addBodyParameter("saved", true.toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(jsonRecordings: JSONObject) {
                        callback.onSuccess()
                    }

                    override fun onError(anError: ANError) {
                        callback.onResponseError(anError)
                    }
                })
    }

    /**
     * Creates the recording on the server and reports its new id. A new OkHttpClient is built for
     * each call, with connection retries enabled and longer read and write timeouts than
     * updateRecording, and it is attached to this request only.
     */
    fun sendMetadata(token: String, songId: Int, recordType: Int, duetRecordingId:Int, songPart:Int, volumeSong:Double, volumeVoice:Double, callback: RecordsDataSource.SendMetadataCallback) {
        val client = OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
        // BASIC logs the request and response lines only, not headers or bodies.
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        client.addInterceptor(logging)
        // Application interceptors run in the order they are added, so the logger sees each
        // request before LocalBackend's interceptor does.
        client.addInterceptor(com.cylatro.helper.LocalBackend.interceptor())

        val clientProvided = client.build()

        val request = AndroidNetworking.post(Manager.getUrl("record"))
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", AppPreferences(KSApplication.getContext()).getValue("country"))
                .addHeaders("language", Locale.getDefault().language)
                .addBodyParameter("song_id", songId.toString())
                .addBodyParameter("type_record", recordType.toString())
                .addBodyParameter("part_song", songPart.toString())
                .addBodyParameter("volume_song", 1.0.toString())
                .addBodyParameter("volume_voice", 0.5.toString())
                .addBodyParameter("type_effect", 1.toString())
                .addBodyParameter("offset", 0.toString())
                .addHeaders("Authorization", "token $token")
                .setOkHttpClient (clientProvided)
                .setPriority(Priority.MEDIUM)
        // -1.0 is the unset marker matching UNITIALIZED_TRACK_VOLUME. An unset song volume is sent
        // as 0.5; any other value is sent as given, so 0.8 becomes "0.8".
        if (volumeSong!=-1.0){
            request.addBodyParameter("volume_song", volumeSong.toString())
        }else{
            request.addBodyParameter("volume_song", 0.5.toString())
        }
        // Same rule for the voice volume, with UNITIALIZED_VOICE_VOLUME as the marker.
        if (volumeVoice!=-1.0){
            request.addBodyParameter("volume_voice", volumeVoice.toString())
        }else{
            request.addBodyParameter("volume_voice", 0.5.toString())
        }
        // record_id_duo is sent only when a duet partner recording is given; -1 means there is
        // none.
        if (duetRecordingId != -1){
            request.addBodyParameter("record_id_duo", duetRecordingId.toString())
        }
        request.build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(responseJson: JSONObject) {
                        try {
                            // Both id and share_url are read from data, and uploadLink is written
                            // before onSuccess so the callback can read the new link. If share_url
                            // is missing, onParsingError runs and uploadLink keeps its previous
                            // value.
                            val recordingId = responseJson
                                    .getJSONObject("data")
                                    .getInt("id")
                            uploadLink = responseJson
                                    .getJSONObject("data")
                                    .getString("share_url")
                            callback.onSuccess(recordingId)
                        } catch (e: JSONException) {
                            callback.onParsingError(e)
                        }

                    }

                    override fun onError(anError: ANError) {
                        callback.onResponseError(anError)
                    }
                })
    }

    /**
     * Edits a recording's description through Retrofit as a multipart request, and also its
     * preview image when photo is not null. A new client and Retrofit instance are built on every
     * call; the base URL is the fixed host followed by the api_version string resource.
     */
    fun updateRecording(token: String, photo:File?, description:String, record_id:Int, callback: RecordsDataSource.UpdateRecordingCallback){

        var picture: MultipartBody.Part? = null
        if (photo!=null){
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photo)
            picture = MultipartBody.Part.createFormData("preview_photo", photo.name, requestFile)
        }
        // The description and the record id travel as multipart text parts. When photo is null,
        // picture stays null and is passed to updateRecord as it is.
        val desc = RequestBody.create(MediaType.parse("multipart/form-data"), description)
        val recordId = RequestBody.create(MediaType.parse("multipart/form-data"), record_id.toString())

        val client = OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(com.cylatro.helper.LocalBackend.interceptor())
                .build()
        val retrofit = Retrofit.Builder()
                .client(client)
                // The main thread, where Retrofit answers on Android; the callbacks touch views.
                .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(KSApplication.getContext()))
                .baseUrl("https://api3.example" + KSApplication.getContext().getString(R.string.api_version))
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        val service = retrofit.create(RecordService::class.java)
        // The token gets the same "token " prefix that the AndroidNetworking calls use in their
        // Authorization header.
        val call = service.updateRecord("token $token", desc, recordId, picture)

        call.enqueue(object : Callback<Void> {
            // Retrofit calls onResponse for every HTTP status, so 4xx and 5xx replies are sent to
            // onFailure here.
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    callback.onSuccess()
                } else {
                    callback.onFailure()
                }
            }

            // Network failures and exceptions while sending the call land here. They report the
            // same onFailure as an HTTP error status, so the caller cannot tell the two apart.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                t.message
                callback.onFailure()
            }
        })
    }

    companion object {

        /**
         * -1 marks a volume the user never set. sendMetadata compares its Double volumes against
         * -1.0 and sends 0.5 in their place.
         */
        const val UNITIALIZED_VOICE_VOLUME = -1
        const val UNITIALIZED_TRACK_VOLUME = -1

        /**
         * The single instance of this class, created on first access.
         */
        @JvmStatic
        val Instance: RecordsRepository by lazy {
            // Built outside dependency injection from a new RecordsRemoteDataSource,
            // Dispatchers.IO and the application's proxy server. by lazy synchronizes its first
            // initialization by default, so concurrent first reads still create a single instance.
            // That instance keeps its own duet cache, separate from any other RecordsRepository
            // object.
            RecordsRepository(RecordsRemoteDataSource(), Dispatchers.IO, KSApplication.getProxy())
        }
    }

}
