// Stand-in for AutoLinkTextViewV2's link modes (io.github.armcha:AutoLinkTextViewV2): urls, hashtags and custom regexes.
package io.github.armcha.autolink

import android.util.Patterns
import java.util.regex.Pattern

sealed class Mode

object MODE_URL : Mode()

object MODE_HASHTAG : Mode()

class MODE_CUSTOM(vararg val regex: String) : Mode()

private val HASHTAG_PATTERN: Pattern = Pattern.compile("#[\\p{L}\\p{N}_]+")

fun Mode.toPattern(): Pattern = when (this) {
    MODE_URL -> Patterns.WEB_URL
    MODE_HASHTAG -> HASHTAG_PATTERN
    is MODE_CUSTOM -> Pattern.compile(regex.joinToString("|"))
}
