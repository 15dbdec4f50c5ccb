// Stand-in for Android Upload Service 4.x's notification settings (net.gotev:uploadservice): UploadNotificationConfig,
// UploadNotificationStatusConfig (one per upload state) and UploadNotificationAction.
package net.gotev.uploadservice.data

import android.app.PendingIntent

class UploadNotificationAction(val icon: Int, val title: CharSequence, val intent: PendingIntent)

/**
 * This config lacks the library's icon colour and large icon settings.
 */
class UploadNotificationStatusConfig(
    val title: String,
    val message: String,
    val iconResourceID: Int = android.R.drawable.ic_menu_upload,
    val clickIntent: PendingIntent? = null,
    val clearOnAction: Boolean = false,
    val autoClear: Boolean = false,
    val actions: ArrayList<UploadNotificationAction> = ArrayList(),
    val onDismissed: PendingIntent? = null
)

class UploadNotificationConfig(
    val notificationChannelId: String,
    val isRingToneEnabled: Boolean,
    val progress: UploadNotificationStatusConfig,
    val success: UploadNotificationStatusConfig,
    val error: UploadNotificationStatusConfig,
    val cancelled: UploadNotificationStatusConfig
)
