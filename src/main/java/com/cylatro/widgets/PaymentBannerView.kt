/*
 * Shows a payment banner whose prompt has one highlighted bold part, plus two buttons that pass
 * their clicks to callbacks the caller can replace. The layout is inflated into the view while it
 * is being built, and then init applies the fonts and builds the styled text. A button gets its
 * click listener only when its callback is assigned, either directly or through the Runnable
 * setters.
 */
package com.cylatro.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cylatro.R
import com.cylatro.helper.CustomTypefaceSpan
import com.cylatro.helper.Utils

class PaymentBannerView: ConstraintLayout {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    /**
     * This inflation runs before init because of declaration order, so the findViewById calls in
     * init can find the child views.
     */
    private val root = LayoutInflater.from(context).inflate(R.layout.payment_banner, this, true)

    /**
     * The default lambda does not run the setter, so the ignore button has no click listener until
     * a callback is assigned.
     */
    var onIgnore: () -> Unit = {}
        set(value) {
            field = value
            setupIgnoreButton()
        }
    var onSeeMore: () -> Unit = {}
        set(value) {
            field = value
            setupSeeMoreButton()
        }

    private fun setBannerText() {
        val highlightStr = context.getString(R.string.payment_banner_highlight)
        val fullStr = context.getString(R.string.payment_banner_prompt, highlightStr)
        findViewById<TextView>(R.id.paymentBannerTitle).also { view ->
            val spannableString = SpannableString(fullStr)
            // The styled range starts at the first "K" in the full prompt and runs for the length
            // of the highlight string.
            val start = fullStr.indexOf("K")
            val end = start + highlightStr.length
            // Both spans cover the same range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge from taking on the style.
            listOf(
                StyleSpan(Typeface.BOLD),
                CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace())
            ).forEach { span ->
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.text = spannableString
        }
    }

    private fun setupIgnoreButton() {
        // Each click calls whatever onIgnore holds at that moment.
        findViewById<TextView>(R.id.ignoreButton)?.setOnClickListener {
            onIgnore()
        }
    }

    private fun setupSeeMoreButton() {
        findViewById<TextView>(R.id.seeMoreButton)?.setOnClickListener {
            onSeeMore()
        }
    }
    /**
     * Each wrapper goes through the property setter, so passing a Runnable also attaches the
     * button's listener.
     */
    fun setOnIgnore(action: Runnable) { onIgnore = { action.run() } }
    fun setOnSeeMore(action: Runnable) { onSeeMore = { action.run() } }

    init {
        Utils.setAppFontBold(findViewById<TextView>(R.id.ignoreButton))
        Utils.setAppFontBold(findViewById<TextView>(R.id.seeMoreButton))
        Utils.setAppFont(findViewById<TextView>(R.id.paymentBannerTitle))
        setBannerText()
    }
}
