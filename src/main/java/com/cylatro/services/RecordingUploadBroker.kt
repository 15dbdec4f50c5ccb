/*
 * Queues recording uploads, stores them in the local upload table, starts each upload through a
 * RecordController, then follows server-side processing and rebroadcasts its state inside the app.
 * createRecordingUpload and retryUploadRequest feed a channel whose collector saves each item and
 * calls attemptUpload. That call stores the returned request id and subscribes to realtime
 * processing updates. A processing error becomes one Retry while the stored retry count is under
 * the limit, and success deletes the stored row. Controllers are kept per upload id, with the
 * latest one as fallback, until cloudinaryUploadSuccess releases them.
 */
package com.cylatro.services

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cylatro.R
import com.cylatro.controller.RecordController
import com.cylatro.data.AppPreferences
import com.cylatro.data.source.local.KSDatabase
import com.cylatro.data.source.local.RecordingUpload
import com.cylatro.data.source.local.RecordingUploadDao
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.RecordingData
import com.cylatro.realtime.FirebaseDatabaseProvider
import com.cylatro.widgets.RecordingProcessState

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RecordingUploadBroker(val context: Context) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; the handler only prints
     * the exception.
     */
    private val ioScope =
        CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, e -> e.printStackTrace() })
    /**
     * Unlimited capacity means offer in pushUpload never fails because the buffer is full, so
     * uploads queue while the collector is busy.
     */
    private val uploadChannel = Channel<RecordingUpload>(Channel.UNLIMITED)

    /**
     * Holds the controller from the latest attemptUpload(String) call and serves as fallback when
     * no per-id entry exists; reading it before any such call throws.
     */
    private lateinit var uploadController: RecordController

    /**
     * Entries are added in attemptUpload(String) and removed in cloudinaryUploadSuccess.
     */
    private val uploadControllers = ConcurrentHashMap<Long, RecordController>()

    private val realtimeDb = FirebaseDatabaseProvider()
    private val serverUrl: String = Manager.getUrl(context.getString(R.string.method_record_files))
    /**
     * Construction throws if getInstance returns null.
     */
    private val uploadDao: RecordingUploadDao = KSDatabase.getInstance(context)!!.recordingUploadDao()

    /**
     * onEach suspends until saveRecordingUpload returns, so queued uploads are saved one at a time
     * in arrival order.
     */
    init {
        uploadChannel.consumeAsFlow().onEach { recordingUpload ->
            saveRecordingUpload(recordingUpload)
        }.launchIn(ioScope)
    }

    private fun buildRecordingUploadPath(upload: RecordingUpload): String {
        // For id 42 this gives "records/prod/42/".
        return "records/prod/${upload.id}/"
    }

    /**
     * Removes the local file, then the stored row; the result of delete is ignored.
     */
    fun deleteRecordingFile(upload: RecordingUpload) = ioScope.launch {
        File(upload.recordFilename).delete()
        uploadDao.deleteRecordingUploadById(upload.id)
    }

    fun deleteRecordingUpload(recordId: String) = ioScope.launch {
        val upload = uploadDao.getRecordUploadById(recordId.toLong())
        deleteRecordingUpload(upload)
    }

    /**
     * A null upload does nothing. deleteRecordingFile launches its own coroutine, so the upstream
     * delete may run before local removal finishes.
     */
    fun deleteRecordingUpload(upload: RecordingUpload?) = ioScope.launch {
        upload?.let {
            deleteRecordingFile(it)
            deleteRecordingUpstream(it.id.toString())
        }
    }

    /**
     * Uses the record method URL, not the upload URL; the id must fit in an Int.
     */
    private fun deleteRecordingUpstream(recordId: String) {
        val prefs = AppPreferences(context)
        val userToken = prefs.getUser(context.getString(R.string.value_key_user))!!.token
        val country = prefs.getValue("country")

        val recordController = RecordController(
            Manager.getUrl(context.getString(R.string.method_record)),
            context,
            userToken,
            country
        )
        recordController.setRecordId(recordId.toInt())
        recordController.deleteRecording()
    }

    private fun listenRecordingUpdates(recordingUpload: RecordingUpload) {
        val recordId = recordingUpload.id
        // A var so each update can refresh it from the stored row; if the row is gone, the last
        // known value is kept.
        var requestId = recordingUpload.requestId

        ioScope.launch {
            realtimeDb.queryRecordProcessingFlow(recordId).onEach { state ->
                var emitState = state
                withContext(Dispatchers.IO) {
                    val upload = uploadDao.getRecordUploadById(recordId)

                    upload?.let {
                        requestId = it.requestId
                        // With retries 0 and limit 1, the first Error is sent as Retry and retries
                        // becomes 1; a second Error passes through as Error.
                        if (state is RecordingProcessState.Error) {
                            if (it.retries < MAX_PROCESSING_FAILS) {
                                emitState = RecordingProcessState.Retry(state.recordId)
                                it.retries++
                                uploadDao.insertRecordingUpload(it)
                            }
                        } else if (state is RecordingProcessState.Success) {
                            // After this delete, later updates find no row and keep the last
                            // requestId.
                            uploadDao.deleteRecordingUpload(it)
                        }
                    }
                }
                // Collection runs in MainScope, so the broadcast goes out on the main thread.
                sendProcessingProgressBroadcast(emitState, recordId, requestId)
            }.launchIn(MainScope())
        }
    }

    suspend fun getUploadData(recordId: String) = uploadDao.getRecordUploadById(recordId.toLong())

    suspend fun getUploadDataByRequestId(requestId: String) =
        uploadDao.getRecordUploadByRequestId(requestId)

    fun retryUploadRequest(recordId: Long) {
        ioScope.launch {
            val recordingUpload = getUploadData(recordId.toString())
            // Missing rows and rows already marked uploaded are not requeued.
            if (recordingUpload != null && !recordingUpload.uploaded) {
                pushUpload(recordingUpload)
            }
        }
    }

    suspend fun saveRecordingUpload(upload: RecordingUpload) {
        upload.checksum = ""
        uploadDao.insertRecordingUpload(upload)
        // attemptUpload returns a Job that is not joined, so the collector moves on at once.
        attemptUpload(upload.id.toString())
    }

    fun saveUpload(recordingUpload: RecordingUpload) {
        ioScope.launch {
            uploadDao.insertRecordingUpload(recordingUpload)
        }
    }

    private fun pushUpload(recordingUpload: RecordingUpload) {
        uploadChannel.offer(recordingUpload)
    }

    /**
     * Each call starts another realtime listener for the same id.
     */
    private fun attemptUpload(recordingUpload: RecordingUpload) {
        val uploadPath = buildRecordingUploadPath(recordingUpload)
        val controller = uploadControllers[recordingUpload.id] ?: uploadController
        val requestId = controller.uploadVideoCloudinary(recordingUpload, uploadPath, 1)

        recordingUpload.requestId = requestId
        ioScope.launch {
            uploadDao.insertRecordingUpload(recordingUpload)
        }
        listenRecordingUpdates(recordingUpload)
    }

    fun attemptUpload(recordId: String) = ioScope.launch {
        val prefs = AppPreferences(context)
        // Throws inside the coroutine if no user is stored; the scope handler only prints it.
        val userToken = prefs.getUser(context.getString(R.string.value_key_user))!!.token
        val country = prefs.getValue("country")

        val controller = RecordController(serverUrl, context, userToken, country)
        // Set before the row lookup, so even a call for a missing row replaces the fallback.
        uploadController = controller

        val upload = uploadDao.getRecordUploadById(recordId.toLong())
        upload?.let {
            uploadControllers[it.id] = controller
            attemptUpload(upload)
        }
    }

    /**
     * Detaches the listener of the id's controller, or of the fallback, then resets retries and
     * saves the row in the background.
     */
    fun cloudinaryUploadSuccess(upload: RecordingUpload) {
        (uploadControllers.remove(upload.id) ?: uploadController).setListenerProcess(null)
        upload.retries = 0
        saveUpload(upload)
    }

    fun createRecordingUpload(recordingData: RecordingData): RecordingUpload {
        val recordingUpload = RecordingUpload.fromRecordingData(recordingData)
        // Returns at once; saving and uploading happen later on the channel collector.
        pushUpload(recordingUpload)
        return recordingUpload
    }

    private fun sendProcessingProgressBroadcast(
        state: RecordingProcessState,
        recordId: Long,
        requestId: String?
    ) {
        // Stays 0 for Default and Progress states.
        var status = 0
        val intent = Intent("recording_process_action")

        when (state) {
            RecordingProcessState.Default -> {
            }
            is RecordingProcessState.Retry -> {
                status = -2
                MPEvents.getInstance().sendRecordProcessingError(state.recordId)
            }
            is RecordingProcessState.Success -> {
                status = 1
                MPEvents.getInstance().sendRecordProcessingSuccess(state.recordId)
            }
            is RecordingProcessState.Error -> {
                status = -1
                MPEvents.getInstance().sendRecordProcessingError(state.recordId)
            }
            is RecordingProcessState.Progress -> {
                // Maps processing progress onto the upper half of the bar: 40 gives 70.
                intent.putExtra("progress", 50 + (state.progress / 2))
            }
        }

        intent.putExtra("state", status)
        intent.putExtra("request_id", requestId)
        intent.putExtra("record_id", recordId)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Only MAX_PROCESSING_FAILS is read here.
     */
    companion object {
        const val MAX_RETRIES_TOTAL = 10
        const val MAX_PROCESSING_FAILS = 1
        const val MAX_RESCHEDULES = 1
    }
}
