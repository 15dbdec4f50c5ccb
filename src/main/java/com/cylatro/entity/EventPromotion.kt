/*
 * Turns a JSON object into an event promotion: the title falls back to empty when absent, while
 * the payment link, concert date and place are required, and the place is kept as the description.
 */
package com.cylatro.entity

import com.cylatro.helper.toDate
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.util.Date

class EventPromotion(title: String,
                     action: String,
                     val date: Date,
                     val description: String
) : PromotionItem(title, action) {

    companion object {
        @Throws(ParseException::class, JSONException::class)
        fun fromJson(node: JSONObject): EventPromotion {
            val title = node.optString("title", "")
            // getString throws JSONException when the key is missing, unlike optString above.
            val action = node.getString("link_pay")
            val dateString = node.getString("date_concert")
            val date = dateString.toDate("yyyy-MM-dd")
            val description = node.getString("place")
            return EventPromotion(title, action, date, description)
        }
    }
}
