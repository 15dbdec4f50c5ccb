/*
 * Receives Firebase Cloud Messaging pushes and turns those that carry a message code into system
 * notifications. Some codes also change local state first. onMessageReceived copies the
 * notification title and body into the data map and hands everything to handleMessage.
 * handleMessage runs any code-specific side effects, such as analytics with a local broadcast or
 * marking the stored user premium, and then calls buildNotification. buildNotification picks a
 * target by code, adds its id to an extras bundle and wraps the target intent in a PendingIntent.
 * Every path ends in the three-argument sendNotification, which sets up the channel, plays the
 * default sound and posts. onNewToken separately stores refreshed push tokens.
 */
package com.cylatro.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.adjust.sdk.Adjust
import com.crashlytics.android.Crashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cylatro.R
import com.cylatro.data.AppPreferences
import com.cylatro.helper.getOrDefaultExt
import com.cylatro.helper.KsConstants
import com.cylatro.helper.NotificationReceiver
import com.cylatro.helper.PaymentNotificationManager
import com.cylatro.helper.ProfileNotificationManager
import com.cylatro.helper.SingNotificationHandler
import com.cylatro.presentation.activity.Mixpanel
import com.cylatro.presentation.activity.RecordingDetailActivity
import com.cylatro.presentation.fragment.ExploreFragment

import java.util.Random

class MyMessagingService : FirebaseMessagingService {

    /**
     * JvmOverloads also generates the no-argument constructor Android uses to create the service.
     * In that case context is null, and each method falls back to the service itself as its
     * Context.
     */
    @JvmOverloads
    constructor(context: Context? = null) : super() {
        this.context = context
    }

    val context: Context?

    companion object {
        // This single channel id is used for every notification this service posts. On Android O
        // and later the channel is created with high importance before each post.
        const val CHANNEL_ID = "my_channel_01"
        val TAG: String = MyMessagingService::class.java.simpleName
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        val bodyNotification = "Message Notification Body: ${remoteMessage.data}." +
                " title: ${remoteMessage.notification?.title}. body: ${remoteMessage.notification?.body}"
        // Messages without the code key in their data payload are dropped, so no notification is
        // shown even if they carry a notification title.
        remoteMessage.data[KsConstants.CODE_KEY]?.let {

            val title = remoteMessage.notification?.title ?: ""
            val body = remoteMessage.notification?.body ?: ""
            val data = remoteMessage.data ?: mutableMapOf()
            // The NR_message_* entries repeat the code, title and body inside the data map, so
            // they travel with the rest of the payload into sendGenericNotification's intent.
            data["NR_message_code"] = it
            data["NR_message_title"] = title
            data["NR_message_body"] = body

            handleMessage(it, title, body, data)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new registration token is persisted locally and passed to Adjust, so both keep the
        // current push address for this device.
        AppPreferences(applicationContext).saveToken(token)
        Adjust.setPushToken(token, applicationContext)
    }


    /**
     * This is public and overloaded so it can be called with just a code. The defaults give an
     * empty title, which makes buildNotification post nothing while the code's side effects still
     * run.
     */
    @JvmOverloads
    fun handleMessage(code: String, title: String = "",
                      body: String = "", data: Map<String, String> = emptyMap()) {

        val ctx: Context = context ?: this

        when (code) {
            "203" -> {
                Mixpanel.getInstance().trackEventWithName("ReceiveNotification")
                // Code 203 notifies in-app listeners through a local broadcast that carries the
                // body as the referral extra. A system notification follows only when a non-empty
                // data map was supplied.
                val intent = Intent(PaymentNotificationManager.NOTIFY_ACTIVITY_ACTION)
                intent.putExtra("referral", body)
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                if (data.isNotEmpty()) {
                    buildNotification(title, body, code, data)
                }
            }
            "205" -> {
                // Code 205 sets premium on the stored user and writes it back under the same key
                // before notifying.
                val pref = AppPreferences(ctx)
                val userKey = ctx.getString(R.string.value_key_user)
                val user = pref.getUser(userKey)
                user?.run {
                    premium = true
                }
                pref.saveUser(userKey, user)

                buildNotification(title, body, code, data)
            }
            else -> buildNotification(title, body, code, data)
        }
    }

    private fun buildNotification(title: String, body: String, code: String, data: Map<String, String>) {

        // An empty title suppresses the notification entirely, but only after handleMessage has
        // already applied any side effects for the code.
        if (title.isEmpty()) return

        // These base extras go into every target intent, and each per-code sender adds one id key
        // to this same bundle.
        val extras = bundleOf("NR_message_title" to title,
                "NR_message_body" to body,
                "NR_message_code" to code)

        when (code) {
            "1003" -> (data.getOrDefaultExt("songID", "0")?.toLong() ?: 0L).let {
                sendSingSoloNotification(title, body, extras, it)
            }
            "1002" -> (data.getOrDefaultExt("duoRecordingID", "0")?.toLong() ?: 0L).let {
                sendSingJoinNotification(title, body, extras, it)
            }
            "1001" -> data.getOrDefaultExt("user_id", "")!!.let { id ->
                sendProfileNotification(title, body, extras, id)
            }
            "1021" -> data[KsConstants.RECORD_ID_KEY].let { id ->
                sendRecordingSuccessNotification(title, body, extras, if (id == null || id == "") 0L else id.toLong())
            }
            "0150" -> {
                // Code 0150 resets the session_token, is_bar, name_bar and cant preferences. Any
                // exception while writing is swallowed so the session notification is still sent.
                try {
                    with(AppPreferences(applicationContext)) {
                        saveValue("session_token", "")
                        saveValue("is_bar", "false")
                        saveValue("name_bar", "")
                        saveValue("cant", "0")
                    }
                } catch (e: Exception) {}
                sendSessionNotification(title, body, extras)
            }
            else -> sendGenericNotification(title, body, extras, data)
        }

    }

    private fun sendGenericNotification(title: String, body: String,
                                        extras: Bundle, data: Map<String, String>) {

        val ctx: Context = context ?: this
        val intent = Intent(ctx, NotificationReceiver::class.java).apply {
            putExtras(extras)
            // Each data entry is copied as a String extra after the base extras, so a payload key
            // with the same name overwrites the base value.
            putExtras(bundleOf(*data.map { p -> (p.key to p.value)}.toTypedArray()))
        }
        // A per-notification request code with FLAG_ONE_SHOT means the pending intent can be fired only once.
        val pIntent = PendingIntent.getBroadcast(
                this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)

        sendNotification(title, body, pIntent)
    }

    private fun sendSingSoloNotification(title: String, body: String,
                                         baseBundle: Bundle, id: Long) {
        baseBundle.apply {
            putLong("songID", id)
        }

        val ctx: Context = context ?: this
        // The target is a broadcast receiver, not an activity, so tapping the notification
        // delivers songID and the base extras to SingNotificationHandler.
        val intent = Intent(ctx, SingNotificationHandler::class.java).apply {
            putExtras(baseBundle)
        }
        val pIntent = PendingIntent.getBroadcast(
                this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
        sendNotification(title, body, pIntent)
    }

    private fun sendSingJoinNotification(title: String, body: String,
                                         baseBundle: Bundle, id: Long) {
        baseBundle.apply {
            putLong("duoRecordingID", id)
        }

        val ctx = context ?: this
        val intent = Intent(ctx, SingNotificationHandler::class.java).apply {
            putExtras(baseBundle)
        }
        val pendingIntent = PendingIntent.getBroadcast(
                this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
        sendNotification(title, body, pendingIntent)
    }

    private fun sendProfileNotification(title: String, body: String,
                                         baseBundle: Bundle, id: String) {
        baseBundle.apply {
            putString("user_id", id)
        }

        val ctx = context ?: this
        val intent = Intent(ctx, ProfileNotificationManager::class.java).apply {
            putExtras(baseBundle)
        }
        val pendingIntent = PendingIntent.getBroadcast(
                this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
        sendNotification(title, body, pendingIntent)
    }

    private fun sendSessionNotification(title: String, body: String,
                                        baseBundle: Bundle) {

        // This tells the explore screen through a local broadcast, then posts a notification whose
        // intent has no action and no component, because the empty-action overload is used.
        val intent = Intent(ExploreFragment.NOTIFY_ACTIVITY_ACTION)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        sendNotification(title, body, baseBundle)

    }

    private fun sendRecordingSuccessNotification(title: String, body: String,
                                                 baseBundle: Bundle, id: Long) {
        baseBundle.apply {
            putLong(KsConstants.RECORDING_ID_KEY, id)
        }

        val ctx = context ?: this
        val intent = Intent(ctx, RecordingDetailActivity::class.java).apply {
            putExtras(baseBundle)
            // The isPlayer extra holds this service's simple class name rather than a boolean.
            putExtra("isPlayer", MyMessagingService::class.java.simpleName)
        }

        // addNextIntentWithParentStack also adds RecordingDetailActivity's declared parent
        // activities, so Back from the opened screen stays inside the app.
        val stackBuilder = TaskStackBuilder.create(ctx)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT is shared by every recording-success
        // notification. A newer one therefore replaces the extras in the pending intent of an
        // older one that is still shown.
        val pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)!!
        sendNotification(title, body, pIntent)
    }

    private fun playNotificationSound(sound: Uri) {
        // The sound is played directly through a Ringtone as well as set on the builder. Failures
        // are logged to Crashlytics and never stop the notification from being posted.
        try {
            val ringtone = RingtoneManager.getRingtone(applicationContext, sound)
            ringtone.play()
        } catch (e: java.lang.Exception) {
            e.toString()
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }

    private fun sendNotification(title: String, body: String, baseBundle: Bundle) {
        sendNotification(title, body, "", baseBundle)
    }

    private fun sendNotification(title: String, body: String, action: String?, baseBundle: Bundle) {
        // A null or empty action gives a bare Intent, and the two-argument overload always passes
        // an empty action.
        val intent = if (action != null && action.isNotEmpty()) Intent(action) else Intent()
        intent.putExtras(baseBundle)
        val pIntent = PendingIntent.getBroadcast(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
        sendNotification(title, body, pIntent)
    }

    private fun sendNotification(title: String, body: String, pIntent: PendingIntent) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val bigTextStyle = NotificationCompat.BigTextStyle()

        // Below O the builder receives "0" as its channel id, but setChannelId then sets
        // CHANNEL_ID. Channel ids have no effect on those versions.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) CHANNEL_ID else "0"

        //Build the notification
        val builder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.logo_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(bigTextStyle)
                .setChannelId(CHANNEL_ID)
                .setContentIntent(pIntent)
                .setColor(resources.getColor(R.color.colorAccent))
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setLights(Color.RED, 3000, 3000)

        playNotificationSound(defaultSoundUri)

        val random = Random()
        val nManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel again with an existing id is allowed. After the first creation the
        // system keeps the importance and sound the channel already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
            val audioAttrs = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            channel.setSound(defaultSoundUri, audioAttrs)
            nManager.createNotificationChannel(channel)
        }

        // Ids are drawn at random from 0 to 199, so a new post can replace a still-visible
        // notification that drew the same id.
        nManager.notify(random.nextInt(200), builder.build())

    }
}
