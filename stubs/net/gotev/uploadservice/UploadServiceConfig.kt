// Stand-in for Android Upload Service 4.x's UploadServiceConfig (net.gotev:uploadservice): the default notification
// channel and the factories each upload uses for its notification config and its task observer.
package net.gotev.uploadservice

import android.app.Application
import android.content.Context
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.observer.task.NotificationHandler
import net.gotev.uploadservice.observer.task.UploadTaskObserver
import net.gotev.uploadservice.placeholders.Placeholder

object UploadServiceConfig {
    internal var context: Context? = null
        private set

    @JvmStatic
    var defaultNotificationChannel: String? = null
        private set

    @JvmStatic
    var isDebug = false
        private set

    /**
     * The default here uses one status, titled Upload and showing only the progress token, for all
     * four states, whereas the library's default gives each state its own text.
     */
    @JvmStatic
    var notificationConfigFactory: (context: Context, uploadId: String) -> UploadNotificationConfig = { _, _ ->
        val status = UploadNotificationStatusConfig("Upload", Placeholder.Progress.toString())
        UploadNotificationConfig(defaultNotificationChannel ?: "", false, status, status, status, status)
    }

    @JvmStatic
    var notificationHandlerFactory: (context: Context) -> UploadTaskObserver = { NotificationHandler(it) }

    @JvmStatic
    fun initialize(context: Application, defaultNotificationChannel: String, debug: Boolean) {
        this.context = context
        this.defaultNotificationChannel = defaultNotificationChannel
        this.isDebug = debug
    }
}
