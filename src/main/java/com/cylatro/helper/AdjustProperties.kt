/*
 * Holds a fixed table of named event constants, each mapped to a short opaque token string. The
 * object only stores them, and callers pass a constant wherever such a token is expected.
 */
package com.cylatro.helper

/**
 * The values are compile-time constants, so they are inlined into callers, and changing a token
 * needs every user to be rebuilt.
 */
object AdjustProperties {
    const val EVENT_OPEN_APP = "pjpcts"
    const val EVENT_CLICK_NOTIFICATION = "jkdsl8"
    const val EVENT_INSTALL_APP = "ibj3bo"
    const val EVENT_OPEN_SESSION = "ksa69v"
    const val EVENT_CREATE_ACCOUNT = "w5l45l"
    const val EVENT_VIEW_MUSIC_BOOK = "b2g8bu"
    const val EVENT_VIEW_HASHTAG = "hwk7j8"
    const val EVENT_CONNECT_CAST = "b17xvz"
    const val EVENT_CLICK_JOIN = "6s14my"
    const val EVENT_START_RECORDING = "wj3o0s"
    const val EVENT_SOLO_OPTION = "5y8onv"
    const val EVENT_SING_OPTIONS = "aoz1np"
    const val EVENT_SHARE_RECORDING = "55bm4x"
    const val EVENT_PUBLISH_RECORDING = "9v4w7n"
    const val EVENT_CLICK_BANNER = "jciw6e"
    const val EVENT_CLICK_TV = "gxupyh"
    const val EVENT_LOGOUT = "nvksn0"
    const val EVENT_BANNER_PREMIUM = "7aynpm"
    const val EVENT_CLICK_FREE_TRIAL = "i71yyb"
    const val EVENT_TRY_TO_PAY = "7alg23"
    const val EVENT_SUCCESS_PAYMENT = "m0yvk2"
}
