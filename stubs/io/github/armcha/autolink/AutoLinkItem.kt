// Stand-in for AutoLinkTextViewV2's AutoLinkItem (io.github.armcha:AutoLinkTextViewV2): one matched link and its mode.
package io.github.armcha.autolink

class AutoLinkItem(val startPoint: Int, val endPoint: Int, val originalText: String, val mode: Mode)
