package com.cylatro.data.source.base

import java.io.Serializable

/**
 * Implementations' fields must also be serializable, since this interface extends Serializable.
 */
interface Hashtag : Serializable {
    fun getName(): String
    fun getNumRecords(): Int
}
