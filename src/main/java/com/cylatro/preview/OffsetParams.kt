/*
 * Gson body carrying a song ID, serialized under the "song" key.
 */
package com.cylatro.preview

import com.google.gson.annotations.SerializedName

data class OffsetParams (@SerializedName("song") val songId:String)
