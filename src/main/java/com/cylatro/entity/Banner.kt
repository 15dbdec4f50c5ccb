/*
 * Holds a banner's URL, type and hashtag; id defaults to zero.
 */
package com.cylatro.entity

data class Banner(
        val id: Long = 0,
        val url: String,
        val type: String,
        val hashtag: String
)
