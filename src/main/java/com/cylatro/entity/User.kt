/*
 * Describes an account through two separate mappings: Gson key names via @SerializedName, and a
 * hand-written org.json parser in fromJSON. The two paths differ. Gson accepts the alternate keys
 * "hidePremiumPages" and "username" and can fill password and hide_premium, while fromJSON reads
 * neither and uses fixed values.
 */
package com.cylatro.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

data class User(
    @SerializedName("id")
    var id: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("first_name")
    var first_name: String,
    @SerializedName("last_name")
    var last_name: String,
    @SerializedName("premium")
    var premium: Boolean,
    @SerializedName("token")
    var token: String,
    @SerializedName("fb_id")
    var fb_id: String,
    @SerializedName("password")
    var password: String,
    @SerializedName("country")
    var country: String,
    @SerializedName(value = "hide_premium", alternate = ["hidePremiumPages"])
    var hidePremiumPages: Boolean,
    @SerializedName(value = "user_name", alternate = ["username"])
    var username: String,
    @SerializedName("img")
    var imgUrl: String = ""
) : Serializable {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJSON(jsonObject: JSONObject): User {
            // These eight keys are mandatory; any missing or wrongly typed one throws
            // JSONException, so no User is returned.
            val id = jsonObject.getString("id")
            val email = jsonObject.getString("email")
            val firstName = jsonObject.getString("first_name")
            val lastName = jsonObject.getString("last_name")
            val premium = jsonObject.getBoolean("premium")
            val token = jsonObject.getString("token")
            val fbId = jsonObject.getString("fb_id")
            val country = jsonObject.getString("country")

            // Only "user_name" and "img" are optional here, and optString yields an empty string
            // when the key is absent.
            val userName = jsonObject.optString("user_name") ?: ""
            val imgUrl = jsonObject.optString("img") ?: ""
            // On this path password is always "" and hidePremiumPages always false.
            return User(
                id,
                email,
                firstName,
                lastName,
                premium,
                token,
                fbId,
                "",
                country,
                false,
                userName,
                imgUrl
            )
        }
    }

}
