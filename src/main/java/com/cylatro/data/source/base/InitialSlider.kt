/*
 * Serializable slider entry with an image URL, text and position. Its imgFallback is mutable and
 * defaults to 0.
 */
package com.cylatro.data.source.base

import java.io.Serializable

data class InitialSlider(
    val imgUrl: String? = null,
    val text: String,
    val position: Long,
    var imgFallback: Int = 0
) : Serializable {

    /**
     * A missing "img" becomes "". The title tries "title_<language>", then "title_en", then "".
     * For example, "es" reads title_es first. The cast throws if "pos" is absent or not a Long.
     */
    constructor(info: Map<String, Any>, language: String) : this(
        info["img"]?.toString() ?: "",
        info["title_$language"]?.toString() ?: info["title_en"]?.toString() ?: "",
        info["pos"] as Long
    )
}
