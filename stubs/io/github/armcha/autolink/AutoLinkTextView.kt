// Stand-in for AutoLinkTextViewV2's AutoLinkTextView (io.github.armcha:AutoLinkTextViewV2): a TextView that, when text is
// set, styles each match of its modes with the mode's spans and makes it clickable through onAutoLinkClick.
package io.github.armcha.autolink

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class AutoLinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    private val modes = LinkedHashSet<Mode>()
    private val spans = HashMap<Mode, List<CharacterStyle>>()
    private var onAutoLinkClick: ((AutoLinkItem) -> Unit)? = null

    fun addAutoLinkMode(vararg modes: Mode) {
        this.modes.addAll(modes)
    }

    fun addSpan(mode: Mode, vararg spans: CharacterStyle) {
        this.spans[mode] = spans.toList()
    }

    fun onAutoLinkClick(body: (AutoLinkItem) -> Unit) {
        onAutoLinkClick = body
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // TextView's constructor sets text before this class's fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (modes == null || modes.isEmpty() || text.isNullOrEmpty()) return super.setText(text, type)
        val spannable = SpannableString(text)
        val taken = mutableListOf<Pair<Int, Int>>()
        for (mode in modes) {
            val matcher = mode.toPattern().matcher(text)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                if (start == end || taken.any { start < it.second && end > it.first }) continue
                taken += start to end
                val item = AutoLinkItem(start, end, matcher.group(), mode)
                spans[mode]?.forEach { spannable.setSpan(CharacterStyle.wrap(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onAutoLinkClick?.invoke(item)
                    }

                    override fun updateDrawState(ds: TextPaint) {}
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        super.setText(spannable, BufferType.SPANNABLE)
        if (movementMethod !is LinkMovementMethod) movementMethod = LinkMovementMethod.getInstance()
    }
}
