/*
 * Shows the progress of publishing a recording as a rounded card banner, and can also post a
 * system notification. Assigning `state` redraws the banner. Progress shows a progress bar with
 * the vinyl icon. Retry, error and success hide the bar and show a message whose trailing bold
 * phrase is a tappable link, plus an action icon. The link and the icon run the public Runnable
 * fields, which callers assign and which default to doing nothing. buildNotification does not
 * depend on the banner state: it plays the default notification sound, creates the channel on
 * Android O and later, and posts the notification.
 */
package com.cylatro.widgets

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.crashlytics.android.Crashlytics
import com.cylatro.R
import com.cylatro.helper.dpToPx
import com.cylatro.helper.Utils

import java.util.Random

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable
import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable

class RecordingProcessNotificationView : CardView {

    /**
     * Because attachToRoot is true, inflate returns this card itself, so `root` is this view
     * rather than the layout's top element. The layout's children become children of this card,
     * and since this initializer runs before any constructor body, the findViewById calls in the
     * constructors can find them.
     */
    val root = LayoutInflater.from(context)
        .inflate(R.layout.recording_process_overlay, this, true) as CardView

    /**
     * The setter stores the value and then redraws, so assigning an equal state redraws it again.
     * Default draws nothing, so the views keep whatever the previous state set.
     */
    var state: RecordingProcessState = RecordingProcessState.Default
        set(value) {
            field = value
            configState(value)
        }

    /**
     * All three constructors do identical setup, so a change to one must be copied to the others.
     * Setting LinkMovementMethod is what lets taps reach the ClickableSpans built later.
     */
    constructor(context: Context) : super(context) {
        findViewById<TextView>(R.id.processMessage).movementMethod = LinkMovementMethod()
        Utils.setAppFont(findViewById<TextView>(R.id.processMessage))

        findViewById<ProgressBar>(R.id.progressBar).top = 100
        this.radius = 10.dpToPx(context).toFloat()
        this.isClickable = true
        this.isFocusable = true
        // The card itself stays transparent. The visible colour comes from the inner container's
        // background, which each show*View method sets.
        this.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        // This drawable has no intrinsic padding and no background track. It is shown when
        // showProgressView switches the bar to indeterminate.
        findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable =
            IndeterminateHorizontalProgressDrawable(context).apply {
                setUseIntrinsicPadding(false)
                setShowBackground(false)
            }
        // This is the drawable for the determinate mode, with the same padding and track settings,
        // used below the 50 threshold.
        findViewById<ProgressBar>(R.id.progressBar).progressDrawable =
            HorizontalProgressDrawable(context).apply {
                setUseIntrinsicPadding(false)
                setShowBackground(false)
            }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        findViewById<TextView>(R.id.processMessage).movementMethod = LinkMovementMethod()
        Utils.setAppFont(findViewById<TextView>(R.id.processMessage))

        findViewById<ProgressBar>(R.id.progressBar).top = 100
        this.radius = 10.dpToPx(context).toFloat()
        this.isClickable = true
        this.isFocusable = true
        this.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable =
            IndeterminateHorizontalProgressDrawable(context).apply {
                setUseIntrinsicPadding(false)
                setShowBackground(false)
            }
        findViewById<ProgressBar>(R.id.progressBar).progressDrawable =
            HorizontalProgressDrawable(context).apply {
                setUseIntrinsicPadding(false)
                setShowBackground(false)
            }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        findViewById<TextView>(R.id.processMessage).movementMethod = LinkMovementMethod()
        Utils.setAppFont(findViewById<TextView>(R.id.processMessage))

        findViewById<ProgressBar>(R.id.progressBar).top = 100
        this.radius = 10.dpToPx(context).toFloat()
        this.isClickable = true
        this.isFocusable = true
        this.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable =
            IndeterminateHorizontalProgressDrawable(context).apply {
                setUseIntrinsicPadding(false)
                setShowBackground(false)
            }
        findViewById<ProgressBar>(R.id.progressBar).progressDrawable =
            HorizontalProgressDrawable(context).apply {
                setUseIntrinsicPadding(false)
                setShowBackground(false)
            }
    }

    /**
     * Each non-default state is drawn by one show*View method. Each of these sets the bar
     * visibility, the icon, the message, the background colour and the action icon itself, so a
     * state never depends on what the previous one drew.
     */
    private fun configState(state: RecordingProcessState) {
        when (state) {
            is RecordingProcessState.Default -> {

            }
            is RecordingProcessState.Progress -> {

                showProgressView(state.progress)
            }
            is RecordingProcessState.Retry -> {

                showRetryView()
            }
            is RecordingProcessState.Error -> {

                showErrorView()
            }
            is RecordingProcessState.Success -> {

                showSuccessView()
            }
        }
    }

    /**
     * The returned span draws its text white with no underline, whatever the TextView's link
     * colour is, and calls onClick when tapped.
     */
    private fun makeClickableSpan(onClick: () -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color =
                    ContextCompat.getColor(context, android.R.color.white)
            }
        }
    }

    private fun showErrorView() {
        var container = findViewById<FrameLayout>(R.id.progressBarContainer)
        container.visibility = View.GONE

        var icon = findViewById<ImageView>(R.id.processIcon)
        icon.setImageResource(R.drawable.exclamation_white)

        // The lambda reads reportAction when it is tapped, not when it is built, so assigning a
        // new Runnable after the view is shown still takes effect.
        val clickableSpan = makeClickableSpan {
            reportAction.run()
        }
        val text = context.getText(R.string.processing_error)
        // The message is the status text, one space, then the action phrase. The span offsets
        // below rely on this exact layout.
        val message = "$text " +
                "${context.getText(R.string.txt_report_error)}"

        val spannableString = SpannableString(message).apply {
            // The added 1 skips the separating space, so the bold style and the click span cover
            // only the action phrase. For example, a 10-character status text puts the span from
            // index 11 to the end of the message.
            val offset = text.length + 1
            setSpan(StyleSpan(Typeface.BOLD), offset, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(clickableSpan, offset, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val color = ContextCompat.getColor(context, R.color.bg_processing_error)
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(color)

        // In the error state the close icon dismisses, while reporting happens only through the
        // link in the text.
        findViewById<ImageView>(R.id.actionIcon).apply {
            setImageResource(R.drawable.close_white)
            setOnClickListener {
                dismissAction.run()
            }
        }

        findViewById<TextView>(R.id.processMessage).text = spannableString
        findViewById<ImageView>(R.id.actionIcon).visibility = View.VISIBLE
    }

    private fun showProgressView(progress: Double) {
        var container = findViewById<FrameLayout>(R.id.progressBarContainer)
        container.visibility = View.VISIBLE

        var icon = findViewById<ImageView>(R.id.processIcon)
        icon.setImageResource(R.drawable.vinyl)

        findViewById<TextView>(R.id.processMessage).setText(R.string.publishing_recording)

        val color = ContextCompat.getColor(context, R.color.bg_processing_progress)
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(color)

        // At 50 or more the bar switches to indeterminate animation. Below that it shows the
        // truncated value, so 37.9 is shown as 37.
        if (progress >= 50) {
            findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = true
        } else {
            findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = false
            findViewById<ProgressBar>(R.id.progressBar).progress = progress.toInt()
        }

        findViewById<ImageView>(R.id.actionIcon).visibility = View.GONE
    }

    /**
     * Retry uses the same colour and icon as the error state. Here both the text link and the
     * reload icon run retryAction.
     */
    private fun showRetryView() {
        var container = findViewById<FrameLayout>(R.id.progressBarContainer)
        container.visibility = View.GONE
        var icon = findViewById<ImageView>(R.id.processIcon)
        icon.setImageResource(R.drawable.exclamation_white)

        val clickableSpan = makeClickableSpan {
            retryAction.run()
        }
        val text = context.getText(R.string.processing_retry)
        val message = "$text " +
                "${context.getText(R.string.txt_retry_short)}"

        val spannableString = SpannableString(message).apply {
            val offset = text.length + 1
            setSpan(StyleSpan(Typeface.BOLD), offset, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(clickableSpan, offset, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val color = ContextCompat.getColor(context, R.color.bg_processing_error)
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(color)

        findViewById<ImageView>(R.id.actionIcon).apply {
            setImageResource(R.drawable.ic_reload_white)
            setOnClickListener {
                retryAction.run()
            }
        }

        findViewById<TextView>(R.id.processMessage).text = spannableString
        findViewById<ImageView>(R.id.actionIcon).visibility = View.VISIBLE
    }

    /**
     * Success shows the check icon. The link runs checkAction and the close icon runs
     * dismissAction.
     */
    private fun showSuccessView() {
        var container = findViewById<FrameLayout>(R.id.progressBarContainer)
        container.visibility = View.GONE

        var icon = findViewById<ImageView>(R.id.processIcon)
        icon.setImageResource(R.drawable.circle_check)

        val clickableSpan = makeClickableSpan {
            checkAction.run()
        }
        val text = context.getText(R.string.processing_success)
        val message = "$text " +
                "${context.getText(R.string.txt_watch_now)}"

        val spannableString = SpannableString(message).apply {
            val offset = text.length + 1
            setSpan(StyleSpan(Typeface.BOLD), offset, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(clickableSpan, offset, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val color = ContextCompat.getColor(context, R.color.bg_processing_success)
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(color)

        findViewById<ImageView>(R.id.actionIcon).apply {
            setImageResource(R.drawable.close_white)
            setOnClickListener {
                dismissAction.run()
            }
        }

        findViewById<TextView>(R.id.processMessage).text = spannableString
        findViewById<ImageView>(R.id.actionIcon).visibility = View.VISIBLE
    }

    /**
     * These are callbacks for the banner's links and icons, and they default to no-ops. Callers
     * can replace them at any time because they are read only when a tap happens.
     */
    var retryAction = Runnable { }
    var dismissAction = Runnable { }
    var reportAction = Runnable { }
    var checkAction = Runnable { }

    /**
     * The sound is played through the application context. Any exception is printed and sent to
     * Crashlytics without being rethrown, so buildNotification carries on and still posts the
     * notification.
     */
    private fun playNotificationSound(alarmSound: Uri) {
        try {
            RingtoneManager
                .getRingtone(context.applicationContext, alarmSound)
                .play()

        } catch (e: Exception) {
            e.toString()
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    /**
     * This uses the default notification sound URI both for the immediate playback and for the
     * notification's own sound settings.
     */
    fun buildNotification(title: String, body: String, pendingIntent: PendingIntent) {
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBigTextStyle = NotificationCompat.BigTextStyle()
        // Below O the constructor gets "0", but the setChannelId call further down sets CHANNEL_ID
        // on the builder on every version.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) CHANNEL_ID else "0"
        val mNotifyBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.logo_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(alarmSound)
            .setStyle(mBigTextStyle)
            .setChannelId(CHANNEL_ID)
            .setContentIntent(pendingIntent)
            .setColor(resources.getColor(R.color.colorAccent))
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setLights(Color.RED, 3000, 3000)

        // The sound is played here right away, separately from the sound attached to the builder
        // and to the channel.
        playNotificationSound(alarmSound)

        // The notification id is random in 0 to 199. Posting with an id that is already shown
        // replaces that notification, so two calls can overwrite each other.
        val mRandomGen = Random()
        val mNotificationManager = NotificationManagerCompat.from(context)
        // Channels exist only from Android O on. Creating a channel whose id already exists does
        // not change its importance or sound, so these settings only apply the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = context.getString(R.string.app_name)
            val importance: Int = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                setSound(alarmSound, AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build())
            }

            mNotificationManager.createNotificationChannel(mChannel)
        }

        // On O and later, the channel must exist before this call for the notification to be
        // shown. That is why it is created just above.
        mNotificationManager.notify(mRandomGen.nextInt(200), mNotifyBuilder.build())
    }

    companion object {
        val TAG: String = RecordingProcessNotificationView::class.java.simpleName
        /**
         * The builder and the created channel share this id, so both refer to the same channel.
         */
        const val CHANNEL_ID = "my_channel_01"
    }
}
