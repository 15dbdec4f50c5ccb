/*
 * Runs a finished recording's upload step on a JobIntentService worker thread. It reads the shared
 * RecordingData singleton, works out the crop window, logs a crop event when the take was trimmed,
 * and hands the data to the application's upload broker. Callers fill RecordingData and then call
 * enqueueWork with a recordId extra. The singleton is cleared at the end of every run.
 */
package com.cylatro.services

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.cylatro.KSApplication
import com.cylatro.R
import com.cylatro.controller.RecordController
import com.cylatro.data.AppPreferences
import com.cylatro.helper.MPEvents
import com.cylatro.helper.Manager
import com.cylatro.helper.RecordingData
import com.cylatro.helper.SingModeEnum

import java.io.File

class RecordingService : JobIntentService() {

    companion object {
        /**
         * JobIntentService needs one fixed job id for this service class, and each enqueued intent
         * is handled in turn by onHandleWork.
         */
        var JOB_ID = 1023
        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, RecordingService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {

        val r = RecordingData.getInstance()
        val id = intent.getIntExtra("recordId", 0)
        val delayValue = r.delay

        val pref = AppPreferences(this)
        // This requires a stored user; its token and the saved country configure the
        // RecordController.
        val userValue = pref.getUser(getString(R.string.value_key_user))!!
        val tokenValue = userValue.token
        val countryCode = pref.getValue("country")
        val urlRaw = Manager.getUrl(getString(R.string.method_record_files))

        RecordController(urlRaw, this, tokenValue, countryCode)
                .setRecordId(id)
        r.recordId = id
        // crop and video effects
        val cSeconds = r.initCutSeconds.toFloat()
        val duration = r.totalDuration.toFloat()
        var eSeconds = r.endCutSeconds.toFloat()

        // An end cut of 0 means the end was not trimmed, so the full duration is used. For
        // example, initCut 5, endCut 0 and total 180 give a window from 5 to 180.
        if (r.endCutSeconds == 0.0) {
            eSeconds = r.totalDuration.toFloat()
        }

        val sync = r.baseSync

        // Mixpanel Log
        if (cSeconds != 0f || eSeconds != duration) {
            MPEvents.getInstance().sendCropRecording(cSeconds, eSeconds, duration,
                    RecordingData.getInstance().songId, RecordingData.getInstance().songName)
        }
        // A take without video (camera off) uploads its voice file.
        val videoPath: String? = if (r.video.isNullOrEmpty()) r.voice else r.video

        if (videoPath != null && videoPath != ""){

            val video = File(videoPath)
            val start = r.initCutSeconds

            // reverseVideo is true only for takes recorded in SINGLE mode.
            r.reverseVideo = r.recordingType == SingModeEnum.SINGLE.value
            // cutTime is the length of the kept window, which is 175 seconds in the example above.
            r.cutTime = (eSeconds - cSeconds).toDouble()

            KSApplication.getInstance().uploadBroker.createRecordingUpload(r)
        }
        // This runs whether or not an upload was started, so the next recording begins from
        // cleared data.
        r.clearData()

    }
}
