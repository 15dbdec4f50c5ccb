// Stand-in for Android Upload Service 4.x's UploadInfo and UploadElapsedTime (net.gotev:uploadservice): the state of one upload.
package net.gotev.uploadservice.data

data class UploadElapsedTime(val minutes: Int, val seconds: Int)

data class UploadInfo(
    val uploadId: String,
    val startTime: Long,
    val uploadedBytes: Long,
    val totalBytes: Long,
    val numberOfRetries: Int
) {
    /** Time from the start to when this info was made, as whole minutes and the seconds past them. */
    val elapsedTime: UploadElapsedTime =
        ((System.currentTimeMillis() - startTime) / 1000).toInt().let { UploadElapsedTime(it / 60, it % 60) }
}
