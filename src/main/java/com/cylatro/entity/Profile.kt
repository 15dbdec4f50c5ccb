/*
 * Maps a user profile to the Room table "profiles" and builds it from a server JSON object.
 * fromJSON requires "id", "fb_id" and "user_name" and throws JSONException if any is missing.
 * Every other field falls back to an empty string, zero or false when its key is absent. The
 * display name comes from "name" or is assembled from first and last names. The JSON flag
 * "is_verify" is stored as verified, which isArtist then reads.
 */
package com.cylatro.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Every constructor parameter has a default, so a Profile can be created with no arguments; id is
 * the primary key.
 */
@Entity(tableName = "profiles")
data class Profile(
        @PrimaryKey
        var id: String = "",
        @ColumnInfo
        var sex: String = "",
        @ColumnInfo
        var name: String = "",
        @ColumnInfo
        var description: String = "",
        @ColumnInfo
        var country: String = "",
        @ColumnInfo
        var email: String = "",
        @ColumnInfo
        var fb_id: String = "",
        @ColumnInfo
        var song_count: Int = 0,
        @ColumnInfo
        var img: String = "",
        @ColumnInfo
        var user_name: String = "",
        @ColumnInfo
        var followers: Int = 0,
        @ColumnInfo
        var following: Int = 0,
        @ColumnInfo
        var is_follow: Boolean = false,
        @ColumnInfo
        var views: Int = 0,
        @ColumnInfo
        var premium: Boolean = false,
        @ColumnInfo(defaultValue = "false")
        var verified: Boolean = false,
        @ColumnInfo
        var bgImg: String = "",
        @ColumnInfo
        var facebookLink: String = "",
        @ColumnInfo
        var instagramLink: String = ""
) : Serializable {

    /**
     * Computed on each read with no backing field, so an artist is exactly a verified profile.
     */
    val isArtist: Boolean
        get() = verified

    companion object {

        /**
         * 从json对象中解析Profile
         * @param jsonObject json对象
         * @return Profile
         * @throws JSONException 异常
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun fromJSON(jsonObject: JSONObject): Profile {
            // getString throws when the key is absent, which makes this field required, as are
            // fb_id and user_name below.
            val profileId = jsonObject.getString("id")

            // "name" wins when present; otherwise first_name and last_name are joined with a
            // space, e.g. "Ana" and "Lee" give "Ana Lee"; with neither key the name stays empty.
            var profileName = ""
            if (jsonObject.has("name"))
                profileName = jsonObject.getString("name")
            else if (jsonObject.has("first_name")) {
                profileName = jsonObject.getString("first_name")

                // optString yields an empty string for a missing key, so only a non-empty last
                // name is appended.
                var lastName = jsonObject.optString("last_name")

                if (lastName == null) {
                    lastName = ""
                }

                if (lastName.isNotEmpty()) {
                    profileName += " $lastName"
                }
            }

            val fbId = jsonObject.getString("fb_id")

            val username = jsonObject.getString("user_name")

            val sex = if (jsonObject.has("sex")) jsonObject.getString("sex") else ""

            val description = if (jsonObject.has("description")) jsonObject.getString("description") else ""

            val country = if (jsonObject.has("country")) jsonObject.getString("country") else ""

            val email = if (jsonObject.has("email")) jsonObject.getString("email") else ""

            val songCount = if (jsonObject.has("song_count")) jsonObject.getInt("song_count") else 0

            // Unlike most optional fields, img and views also treat an explicit JSON null as
            // absent.
            val img = if (!jsonObject.has("img") || jsonObject.isNull("img")) "" else jsonObject.getString("img")

            val followers = if (jsonObject.has("followers")) jsonObject.getInt("followers") else 0

            val following = if (jsonObject.has("following")) jsonObject.getInt("following") else 0

            // Missing keys give false; a present value that is not a boolean makes getBoolean
            // throw.
            val is_follow = jsonObject.has("is_follow") && jsonObject.getBoolean("is_follow")

            val premium = jsonObject.has("premium") && jsonObject.getBoolean("premium")

            val views = if (!jsonObject.has("views") || jsonObject.isNull("views")) 0 else jsonObject.getInt("views")

            val is_artist = jsonObject.has("is_verify") && !jsonObject.isNull("is_verify") && jsonObject.getBoolean("is_verify")

            val bgImg = if (jsonObject.has("background")) jsonObject.getString("background") else ""

            val facebookLink = if (jsonObject.has("facebook_link")) jsonObject.getString("facebook_link") else ""

            val instagramLink = if (jsonObject.has("instagram_link")) jsonObject.getString("instagram_link") else ""

            // Arguments are positional and must follow the constructor order; is_artist fills
            // verified.
            return Profile(profileId, sex, profileName, description, country, email, fbId, songCount, img, username, followers, following, is_follow, views, premium, is_artist, bgImg, facebookLink, instagramLink)
        }
    }
}
