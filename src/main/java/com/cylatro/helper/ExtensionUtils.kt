/*
 * Top-level Kotlin extension helpers for Android views, resources, dates and collections, exposed
 * to Java as ExtensionUtils. The date helpers chain: millisToDateString overloads fall through to
 * Date.format with an explicit locale, using the default locale when none is given, and each call
 * builds a new SimpleDateFormat. getDeviceResolutionWxH maps the bucket from
 * getDeviceResolutionQualifier, millisToTimer relies on Number.padStart, and visible(Boolean)
 * picks between visible and gone.
 */
@file:JvmName("ExtensionUtils")

package com.cylatro.helper

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.cylatro.presentation.listeners.SingleClickListener

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

fun File.createDirIfNotExists(): File {
    // mkdir creates only the last path segment, so nothing is made if a parent is missing; its
    // result is ignored and the same File is returned either way for chaining.
    if (!exists()) mkdir()
    return this
}


/**
 * Rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5, which becomes 5.
 */
fun Number.dpToPx(context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        context.resources.displayMetrics
    ).roundToInt()
}

fun Date.format(format: String): String {
    return format(format, Locale.getDefault())
}

fun Date.format(format: String, locale: Locale): String {
    // A fresh SimpleDateFormat per call means no formatter instance is shared across threads.
    return SimpleDateFormat(format, locale).format(this)
}

// Walks the ContextWrapper chain until an Activity is found
val View.activity: Activity?
    get() {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        // Reached when the wrapper chain ends in a context that is not a ContextWrapper without
        // passing an Activity.
        return null
    }

fun Context.getDeviceResolutionQualifier(): String {
    val density = resources.displayMetrics.density
    // Buckets include their upper bound: density 1.5 gives hdpi, 1.6 gives xhdpi, 2.75 gives
    // xxhdpi, anything above 3 gives xxxhdpi.
    return when {
        density <= .75f -> "ldpi"
        density <= 1f -> "mdpi"
        density <= 1.5f -> "hdpi"
        density <= 2f -> "xhdpi"
        density <= 3f -> "xxhdpi"
        else -> "xxxhdpi"
    }
}

fun Context.getDeviceResolutionWxH() :String{
    // Returns a fixed nominal size per bucket, not the measured display; xxhdpi gives "1080x1920".
    return when (getDeviceResolutionQualifier()) {
        "ldpi" -> "200x320"
        "mdpi" -> "320x480"
        "hdpi" -> "480x800"
        "xhdpi" -> "768x1280"
        "xxhdpi" -> "1080x1920"
        "xxxhdpi" -> "1440x2560"
        else -> "1440x2560"
    }

}

val Context.nightModeFlags
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK


val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun <K, V> Map<K, V?>.getOrDefaultExt(key: K, default: V?): V? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.getOrDefault(key, default)
    } else {
        // For API levels below 24: a key present with a null value yields null, not default,
        // matching getOrDefault.
        if (this.containsKey(key)) {
            this[key]
        } else default
    }
}

fun View.gone() {
    visibility = View.GONE
}

@Suppress("DEPRECATION")
fun Context.hasPackage(packageName: String?): Boolean {
    for (packageInfo in packageManager.getInstalledApplications(0)) {
        // Exact package-name match; a disabled app counts as absent and a null name never matches.
        if (packageInfo.packageName == packageName && packageInfo.enabled) {
            return true
        }
    }
    return false
}

fun ViewGroup.inflate(layoutId: Int): View {
    // The parent supplies layout params, but attachToRoot false leaves adding the view to the
    // caller.
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun String.isFbLink(): Boolean {
    val u = Uri.parse(this)
    // Returns false for strings with no host part, such as a relative path.
    return u.host?.contains("facebook.com", true) == true
        || u.host?.contains("fb.com", true) == true
}

fun Long.millisToDateString(): String {
    return millisToDateString("yyyy-MM-dd HH:mm:ss:SSS")
}

fun Long.millisToDateString(format: String): String {
    return millisToDateString(format, Locale.getDefault())
}

fun Long.millisToDateString(format: String, locale: Locale): String {
    return Date(this).format(format, locale)
}

fun Long.millisToTimer(): String {
    // Hours are not wrapped at 24: 3723004 ms gives 1, 2, 3 and 4, printed as "01:02:03.004".
    val hr = this / (60 * 60 * 1000)
    val min = this % (60 * 60 * 1000) / (60 * 1000)
    val sec = (this % (60 * 1000)) / 1000
    val msec = (this % 1000)
    return hr.padStart(2) + ":" + min.padStart(2) + ":" + sec.padStart(
        2
    ) + "." + msec.padStart(3)
}

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // The anonymous object lets the observer remove itself after the first delivered
            // value.
            removeObserver(this)
        }
    })
}

fun Int?.orZero() = this ?: 0

fun Number.padStart(
    length: Int,
    padChar: Char = '0'
) = toString().padStart(length, padChar)

fun Context.resIdByName(name: String, type: String): Int {
    // Returns 0 when no resource of that name and type exists in this package.
    return resources.getIdentifier(name, type, packageName)
}

fun Context.resNameById(resId: Int): String {
    return resources.getResourceEntryName(resId)
}

fun View.setSingleOnClickListener(onSingleClick: (View) -> Unit) {
    setOnClickListener(SingleClickListener { v -> onSingleClick(v) })
}

@JvmOverloads
fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        // Both axes are overridden so the snap mode applies to vertical and horizontal lists
        // alike.
        override fun getVerticalSnapPreference(): Int = snapMode
        override fun getHorizontalSnapPreference(): Int = snapMode
    }
    smoothScroller.targetPosition = position
    // Does nothing when no LayoutManager is attached.
    layoutManager?.startSmoothScroll(smoothScroller)
}

fun Number.spToPx(context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

inline fun <reified T : Activity> Context.startActivity(block: Intent.() -> Unit = {}) {
    // T is reified so its class can build the Intent; block can add extras before the start.
    startActivity(Intent(this, T::class.java).apply(block))
}

@Throws(ParseException::class)
fun String.toDate(format: String): Date {
    return toDate(format, Locale.getDefault())
}

@Throws(ParseException::class)
fun String.toDate(format: String, locale: Locale): Date {
    val formatter = SimpleDateFormat(format, locale)
    // Throws ParseException when the start of the string does not match the pattern.
    return formatter.parse(this)
}

fun String.toSpanned(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Any non-zero value, negatives included, is true.
 */
fun Int.toBoolean(): Boolean = this != 0

fun Boolean.toInt(): Int = if (this) 1 else 0

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visible(isVisible: Boolean) {
    if (isVisible) visible() else gone()
}

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    // Replaces any existing arguments; bundleOf throws for value types a Bundle cannot hold.
    arguments = bundleOf(*params)
    return this
}

fun Double?.orZero() = this ?: 0.0
