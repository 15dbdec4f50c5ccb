/*
 * Serializable contract for a hashtag's name and its record count.
 */
package com.cylatro.data.source.base

import java.io.Serializable

interface Hashtag : Serializable {
    val name: String
    val numRecords: Int
}
