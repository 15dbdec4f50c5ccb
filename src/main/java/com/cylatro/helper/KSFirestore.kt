/*
 * Holds compile-time string constants naming config entries and their fields, so all readers use
 * the same keys. Being const val, they are inlined into each caller.
 */
package com.cylatro.helper

object KSFirestore  {
    const val KS_CONFIG = "config"
    const val KS_CONFIG_DEFAULT = "default"

    const val KS_PAY_VIEW_VISIBLE = "isVisible"
    const val KS_PROMO_SONG_ID = "promoSongId"
    const val KS_PROMO_HASHTAGS = "promo_hashtags"
    const val KS_HASHTAGS = "hashtag"
    const val KS_BANNERS_MOBILE = "banners_mobile"
    const val KS_SLIDER = "mobileSlider"
    const val KS_CONFIG_PHONES = "customerServicePhones"
    const val KS_SHOW_PAY_VIEW = "showPayView"

    const val KS_CONFIG_PHONES_WHATSAPP = "_whatsapp"
}
