package com.cylatro.widgets

/**
 * A closed set of recording-processing states; Retry, Error and Success carry a record id, and
 * Default and Progress leave it at 0.
 */
sealed class RecordingProcessState(val recordId: Long = 0) {
    object Default : RecordingProcessState()
    data class Progress(val progress: Double) :RecordingProcessState()
    class Retry(recordId: Long) : RecordingProcessState(recordId)
    class Error(recordId: Long) : RecordingProcessState(recordId)
    class Success(recordId: Long) : RecordingProcessState(recordId)
}
