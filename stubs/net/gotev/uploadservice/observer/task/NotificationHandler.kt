// Stand-in for Android Upload Service 4.x's NotificationHandler (net.gotev:uploadservice): shows an upload's progress,
// success, error or cancelled notification from its UploadNotificationConfig.
package net.gotev.uploadservice.observer.task

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.exceptions.UserCancelledUploadException
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.placeholders.Placeholder

class NotificationHandler(private val context: Context) : UploadTaskObserver {
    private val manager = NotificationManagerCompat.from(context)

    override fun onStart(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig) =
        show(info, notificationId, notificationConfig, notificationConfig.progress, true)

    override fun onProgress(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig) =
        show(info, notificationId, notificationConfig, notificationConfig.progress, true)

    override fun onSuccess(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig, response: ServerResponse) =
        show(info, notificationId, notificationConfig, notificationConfig.success, false)

    override fun onError(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig, exception: Throwable) =
        show(info, notificationId, notificationConfig,
            if (exception is UserCancelledUploadException) notificationConfig.cancelled else notificationConfig.error, false)

    override fun onCompleted(info: UploadInfo, notificationId: Int, notificationConfig: UploadNotificationConfig) {}

    private fun show(info: UploadInfo, id: Int, config: UploadNotificationConfig, status: UploadNotificationStatusConfig, ongoing: Boolean) {
        if (!ongoing && status.autoClear) return manager.cancel(id)
        val percent = if (info.totalBytes > 0) (info.uploadedBytes * 100 / info.totalBytes).toInt() else 0
        val elapsed = info.elapsedTime
        // Only the progress and elapsed-time tokens are filled here, whereas the library also
        // fills others, such as the upload rate.
        fun fill(text: String) = text.replace(Placeholder.Progress.value, "$percent%")
            .replace(Placeholder.ElapsedTime.value, "${elapsed.minutes}m ${elapsed.seconds}s")
        val builder = NotificationCompat.Builder(context, config.notificationChannelId)
            .setSmallIcon(status.iconResourceID)
            .setContentTitle(fill(status.title))
            .setContentText(fill(status.message))
            .setContentIntent(status.clickIntent)
            .setDeleteIntent(status.onDismissed)
            .setAutoCancel(status.clearOnAction)
            .setOngoing(ongoing)
            .setOnlyAlertOnce(ongoing)
        if (ongoing) builder.setProgress(100, percent, false)
        else if (config.isRingToneEnabled) builder.setDefaults(NotificationCompat.DEFAULT_SOUND)
        status.actions.forEach { builder.addAction(it.icon, it.title, it.intent) }
        manager.notify(id, builder.build())
    }
}
