/*
 * Keeps hashtags in an EditText highlighted and feeds the one under the cursor to a suggestion
 * presenter. The init block registers the watcher on the EditText and sends presenter clicks to
 * replaceMatchWithHashtag. On each change, onTextChanged hides the popup and inserts a space
 * before any hashtag stuck to a word character or another '#'. It then re-styles every "#word" run
 * in black bold and queries the presenter with the letters between '#' and the cursor.
 * afterTextChanged adds a space after hashtags followed by punctuation, and matchSpans tracks the
 * applied spans so they can be removed again.
 */
package com.cylatro.search.hashtags.autocomplete

import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import com.cylatro.R
import com.cylatro.data.source.base.Hashtag
import com.cylatro.helper.CustomTypefaceSpan
import com.cylatro.helper.Utils
import java.util.regex.Pattern

class HashtagAutoCompleteTextWatcher(
    val source: EditText,
    val presenter: HashtagAutoCompletePresenter
) : TextWatcher {

    /**
     * Holds exactly the span objects applied by addHashtagSpans, so removeHashtagSpans can take
     * off only these and leave other spans alone.
     */
    private val matchSpans = ArrayList<Any>()

    init {
        source.addTextChangedListener(this)
        presenter.clicks = ::replaceMatchWithHashtag
    }

    /** Add spannable highlights to a string. */
    private fun addHashtagSpans(textSpan: Spannable, start: Int, end: Int) {
        val colorCompat: Int

        colorCompat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            source.context.getColor(R.color.colorBlack)
        } else {
            @Suppress("DEPRECATION")
            source.context.resources.getColor(R.color.colorBlack)
        }

        arrayOf(
            ForegroundColorSpan(colorCompat),
            CustomTypefaceSpan("", Utils.getAppFontBoldTypeFace())
        ).forEach {
            // Two spans go on each range; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from
            // taking the style.
            textSpan.setSpan(it, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            matchSpans.add(it)
        }
    }

    /** Get the range from the selected hashtag's first letter to the cursor, if any. */
    private fun getQueryRange(): IntArray? {
        val selectionEnd = source.selectionEnd.coerceAtLeast(0)
        if (source.text is Spannable) {
            val text = SpannableString.valueOf(source.text)
            Pattern.compile("#\\w+").matcher(text).run {
                while (find()) {
                    // The +1 skips the '#'. For "hi #ro" with the cursor at 6, the match is 3..6,
                    // so the method returns [4, 6].
                    val start = start() + 1
                    val end = end()

                    // Both bounds are inclusive, so a cursor sitting right after the last letter
                    // still selects that hashtag.
                    if (start <= selectionEnd && end >= selectionEnd) {
                        return intArrayOf(start, selectionEnd)
                    }
                }
            }
        }
        return null
    }

    /** Find all matches and add spans. Return the current hashtag's text up to the cursor. */
    private fun highlightMatchesAndGetCurrent(textView: TextView, patternStr: String): String {
        val selectionEnd = textView.selectionEnd.coerceAtLeast(0)
        val textSpan = SpannableString.valueOf(textView.text)
        val matcher = Pattern.compile(patternStr).matcher(textSpan)

        // Old highlights are cleared first so edited or deleted hashtags lose their style.
        // Matching runs on a copy, but spans are set on source.text.
        removeHashtagSpans(source.text)
        var currentString = ""

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()

            addHashtagSpans(source.text, start, end)
            // The extra check rules out a cursor just before '#', where start + 1 would exceed
            // selectionEnd. For "#abc" with the cursor at 2, the result is "a".
            if (start <= selectionEnd && end >= selectionEnd && selectionEnd != start) {
                currentString = textSpan.subSequence(start + 1, selectionEnd).toString()
            }
        }
        return currentString
    }

    private fun removeHashtagSpans(textSpan: Spannable) {
        for (span in matchSpans) {
            textSpan.removeSpan(span)
        }
        matchSpans.clear()
    }

    private fun replaceMatchWithHashtag(hashtag: Hashtag) {
        val text = source.text

        getQueryRange()?.let {
            val start = it[0]
            val end = it[1]
            // Drops the name's first character, because the '#' already in the text before start
            // is kept.
            val hashtagText = hashtag.name.substring(1)

            text.replace(start, end, "$hashtagText ")
            // start - 1 takes in the '#', and the end stops before the appended space.
            addHashtagSpans(text, start - 1, start + hashtagText.length)
        }
    }

    /** Insert a space after hashtags directly followed by punctuation. */
    override fun afterTextChanged(s: Editable?) {
        // The lookahead needs a following character that is neither whitespace nor a word
        // character, so "#rock," becomes "#rock ,".
        val matcher = Pattern.compile("(#\\w+)(?=[^\\s\\w])").matcher(source.text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val hashtag = matcher.group()

            source.text.replace(start, end, "$hashtag ")
        }
    }

    /** Separate adjacent hashtags, refresh the highlights and query suggestions for the current hashtag. */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            presenter.hidePopup()
            // Detached so the replacements below do not re-enter onTextChanged.
            source.removeTextChangedListener(this)

            // The lookbehind finds a hashtag glued to a preceding word character or '#': "#a#b"
            // becomes "#a #b" and "ab#c" becomes "ab #c".
            val matcher = Pattern.compile("(?<=\\w|#)(#\\w+)").matcher(source.text)
            while (matcher.find()) {
                val start2 = matcher.start()
                val end = matcher.end()
                val hashtag = matcher.group()

                source.text.replace(start2, end, " $hashtag")
            }

            source.addTextChangedListener(this)

            val hashtagQuery = highlightMatchesAndGetCurrent(source, "#\\w+")
            // An empty result means the cursor is not inside a hashtag, so no query is made.
            if (hashtagQuery.isNotEmpty()) presenter.onQuery(hashtagQuery)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
