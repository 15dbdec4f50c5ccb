/*
 * Plain holder for a share target; @JvmOverloads lets Java callers omit isVip, which defaults to
 * false.
 */
package com.cylatro.entity

class ShareItem @JvmOverloads constructor(
    var name: String,
    var packageName: String,
    var resourceDrawable: Int,
    var isVip: Boolean = false
)
