/*
 * Fetches a user's concert promotion over HTTP and exposes it as a suspending call by wrapping the
 * callback-based AndroidNetworking request in suspendCoroutine. Each failure, whether a network
 * error or a response without success true, is sent to Mixpanel as an "ErrorApp" event, and then
 * the coroutine resumes with an exception. An empty data array gives null, and otherwise only the
 * last array element is parsed into a promotion.
 */
package com.cylatro.data.source

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.cylatro.entity.EventPromotion
import com.cylatro.entity.PromotionItem
import com.cylatro.helper.Manager
import com.cylatro.presentation.activity.Mixpanel
import org.json.JSONObject
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ProfileRemoteDataSource : ProfileDataSource {
    private fun onError(e: Throwable? = null) {
        val properties = mutableMapOf<String, String?>(
            "message" to e?.toString()
        )
        // Network details are only added for request errors (or when no error is given)
        if (e is ANError?) {
            properties["message2"] = e?.response?.message()
            properties["errorCode"] = e?.errorCode?.toString()
        }
        // This holds only the class's simple name, not an actual stack trace.
        properties["stackTrace"] = ProfileRemoteDataSource::class.java.simpleName
        Mixpanel.getInstance().trackEventWithName("ErrorApp", properties)
    }

    override suspend fun getPromotionForProfile(userId: String, token: String): PromotionItem? {
        val url = Manager.getUrl("user/$userId/concert")
        // Every path below must resume the continuation exactly once, because a second resume
        // throws; this is why each branch returns right after resuming.
        return suspendCoroutine { coroutine ->
            AndroidNetworking.get(url)
                .addHeaders("language", Locale.getDefault().language)
                .addHeaders("Authorization", "token $token")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onError(error: ANError?) {
                        this@ProfileRemoteDataSource.onError(error)
                        // A null error falls back to a generic Exception so that the caller is
                        // still resumed.
                        coroutine.resumeWithException(error ?: Exception("Error getting profile promo"))
                    }

                    override fun onResponse(response: JSONObject?) {
                        // A null response compares as null != true, so it is handled the same way
                        // as success false.
                        if (response?.getBoolean("success") != true) {
                            val exception = Exception("Server returned unsuccessfully")
                            this@ProfileRemoteDataSource.onError(exception)
                            coroutine.resumeWithException(exception)
                            return
                        }

                        // The check above guarantees that response is non-null here, so !! cannot
                        // fail.
                        val data = response!!.getJSONArray("data")
                        if (data.length() == 0) {
                            coroutine.resume(null)
                            return
                        }

                        // With three entries, index 2 is used and the earlier entries are ignored.
                        val promo = data.getJSONObject(data.length() - 1)
                        coroutine.resume(EventPromotion.fromJson(promo))
                    }
                })
        }
    }
}
