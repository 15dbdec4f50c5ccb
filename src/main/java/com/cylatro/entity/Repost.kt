/*
 * Holds one repost (its author profile, id, text, like count and liked/private flags) and builds
 * it from a JSONObject in which only "id" is mandatory, while absent keys fall back to defaults.
 */
package com.cylatro.entity

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

data class Repost(
    var user: Profile,
    var id: Long,
    var description: String,
    var likes: Int,
    var isLiked: Boolean,
    var isPrivate: Boolean
) : Serializable {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(item: JSONObject): Repost {
            // Without a "user" key the author is a no-argument Profile; a present value that is
            // not an object makes getJSONObject throw.
            val user = if (item.has("user")) {
                val profileJson = item.getJSONObject("user")
                Profile.fromJSON(
                    profileJson
                )
            } else Profile()
            // This is the only required key: a missing or non-numeric "id" throws JSONException,
            // which @Throws declares for Java callers.
            val id = item.getLong("id")
            val description = if (item.has("description")) {
                item.getString("description")
            } else ""
            val likes = if (item.has("likes")) {
                item.getInt("likes")
            } else 0
            val liked = if (item.has("is_like")) {
                item.getBoolean("is_like")
            } else false
            val isPrivate = if (item.has("is_private")) {
                item.getBoolean("is_private")
            } else false
            return Repost(
                user,
                id,
                description,
                likes,
                liked,
                isPrivate
            )
        }
    }
}
