/*
 * Sets up clickable hashtag and URL links on AutoLinkTextView. enableTextLinks registers the
 * modes, applies a span list for each mode and routes clicks through openAutoLink to an action map
 * keyed by mode. By default, hashtags get the bold app typeface plus the highlight colour and open
 * RecordingFeedActivity, while URLs get the colour and go to Utils.openLink. setCustomText sets
 * text after adjusting it when it starts with a URL.
 */
@file:JvmName("AutoLinkExtensions")

package com.cylatro.helper

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import com.cylatro.R
import com.cylatro.feed.view.RecordingFeedActivity
import io.github.armcha.autolink.AutoLinkItem
import io.github.armcha.autolink.AutoLinkTextView
import io.github.armcha.autolink.MODE_HASHTAG
import io.github.armcha.autolink.MODE_URL
import io.github.armcha.autolink.Mode
import io.github.armcha.autolink.toPattern
import kotlin.jvm.JvmOverloads

/**
 * JvmOverloads gives Java callers overloads for the default arguments. Passing null for styles or
 * actions skips that step entirely.
 */
@JvmOverloads
fun AutoLinkTextView.enableTextLinks(
    context: Context,
    modes: List<Mode>,
    styles: Map<Mode, List<CharacterStyle>>? = getDefaultAutoLinkStyles(context),
    actions: Map<Mode, (item: AutoLinkItem) -> Unit>? = getDefaultAutoLinkActions(context),
) {
    this.addAutoLinkMode(*modes.toTypedArray())
    styles?.forEach { (mode, spans) -> this.addSpan(mode, *spans.toTypedArray()) }
    // Clicks on a mode that is absent from the map are ignored.
    actions?.let { actionMap -> this.onAutoLinkClick { openAutoLink(actionMap, it) } }
}

fun openAutoLink(actions: Map<Mode, (item: AutoLinkItem) -> Unit>, item: AutoLinkItem) {
    actions[item.mode]?.invoke(item)
}

/**
 * The map is returned mutable, so callers can add or replace a mode's action before passing it in.
 */
fun getDefaultAutoLinkActions(context: Context): Map<Mode, (item: AutoLinkItem) -> Unit> {
    return mutableMapOf<Mode, (item: AutoLinkItem) -> Unit>(
        MODE_HASHTAG to { item -> openHashtag(context, item.originalText) },
        MODE_URL to { item -> Utils.openLink(context, item.originalText) }
    )
}

fun getDefaultAutoLinkStyles(context: Context) = mutableMapOf(
    MODE_HASHTAG to getDefaultHashtagStyles(context),
    MODE_URL to getDefaultUrlStyles(context)
)

fun getDefaultHashtagStyles(context: Context): List<CharacterStyle> {
    // Context.getColor exists only from API 23; older versions fall back to the deprecated
    // Resources.getColor.
    val colorLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        context.getColor(R.color.colorLinkHighlight)
    else
        context.resources.getColor(R.color.colorLinkHighlight)

    return listOf(
        CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace()),
        ForegroundColorSpan(colorLink)
    )
}

/**
 * Builds the same spans as getDefaultHashtagStyles. getDefaultAutoLinkStyles does not include this
 * list.
 */
fun getDefaultMentionStyles(context: Context): List<CharacterStyle> {
    val colorLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        context.getColor(R.color.colorLinkHighlight)
    else
        context.resources.getColor(R.color.colorLinkHighlight)

    return listOf(
        CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace()),
        ForegroundColorSpan(colorLink)
    )
}

/**
 * URLs get only the highlight colour, with no typeface span.
 */
fun getDefaultUrlStyles(context: Context): List<CharacterStyle> {
    val colorLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        context.getColor(R.color.colorLinkHighlight)
    else
        context.resources.getColor(R.color.colorLinkHighlight)

    return listOf(
        ForegroundColorSpan(colorLink)
    )
}

fun openHashtag(context: Context, hashtag: String) {
    val intent = Intent(context, RecordingFeedActivity::class.java)
    // The hashtag text is passed exactly as matched, along with feed_type 2.
    intent.putExtra(
        "feed_type",
        2
    )
    intent.putExtra("hashtag", hashtag)
    context.startActivity(intent)
}

fun AutoLinkTextView.setCustomText(txt: CharSequence?) {
    if (txt != null) {
        // Only a URL match that begins at index 0 triggers the change: text starting with a URL
        // gets one leading space, and any other text is set unchanged.
        val matcher = MODE_URL.toPattern().matcher(txt)
        val withSpaceAtStart =
            if (matcher.find() && matcher.start() == 0) " $txt" else txt
        this.text = withSpaceAtStart
    } else {
        this.text = txt
    }
}
