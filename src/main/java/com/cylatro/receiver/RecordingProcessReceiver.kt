/*
 * Turns recording-process broadcasts into calls to abstract handlers that subclasses implement.
 * onReceive reads the state and ID extras and drops intents that carry neither ID. It then routes
 * progress by request ID, and done, error and retry by record ID.
 */
package com.cylatro.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class RecordingProcessReceiver: BroadcastReceiver() {
    companion object {
        const val ACTION = "recording_process_action"
        const val STATE = "state"
        const val REQUEST_ID = "request_id"
        const val RECORD_ID = "record_id"
        const val PROGRESS = "progress"

        const val STATE_DONE = 1
        const val STATE_PROGRESS = 0
        const val STATE_ERROR = -1
        const val STATE_RETRY = -2
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // A missing state extra counts as progress, so an intent with only an ID and a
            // progress value reaches onProgress.
            val state = intent.getIntExtra(STATE, STATE_PROGRESS)
            val requestId = intent.getStringExtra(REQUEST_ID) ?: ""
            val recordId = intent.getLongExtra(RECORD_ID,0)


            if ((requestId.isEmpty() && recordId == 0L))
                return

            // States other than the four constants are ignored; e.g. state -1 with record_id 42
            // calls onProcessingError(42).
            when (state) {
                STATE_PROGRESS -> onProgress(requestId, it.getDoubleExtra(PROGRESS, 0.0))
                STATE_ERROR -> onProcessingError(recordId)
                STATE_DONE -> onProcessingDone(recordId)
                STATE_RETRY -> onProcessingRetry(recordId)
            }
        }
    }

    abstract fun onProgress(requestId:String, progress: Double)
    abstract fun onProcessingError(recordId: Long)
    abstract fun onProcessingDone(recordId: Long)
    abstract fun onProcessingRetry(recordId: Long)
}
