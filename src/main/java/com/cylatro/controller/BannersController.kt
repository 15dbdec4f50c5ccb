/*
 * Fetches the mobile banner configuration from Firestore and fills banners with the entries for
 * the user's region. sendQuery reads the stored country, maps it to a primary and a fallback key
 * with getCountry, and reads the list under the primary key, switching to the fallback when that
 * list is null or empty. Each entry becomes a Banner appended to banners, which is not cleared
 * first, and the listener set through setListenerProcess is told when the fetch ends.
 */
package com.cylatro.controller

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import com.cylatro.data.AppPreferences
import com.cylatro.entity.Banner
import com.cylatro.helper.ProcessEnum
import com.cylatro.presentation.listeners.ProcessListener

class BannersController(private val context: Context) {

    companion object {
        private const val FIELD_COUNTRY = "country"
        private const val ID_FIELD = "id"
        private const val URL_FIELD = "url"
        private const val TYPE_FIELD = "type"
        private const val HASHTAG_FIELD = "hashtag"
    }

    private var processListener: ProcessListener? = null

    @JvmField
    var banners: MutableList<Banner> = mutableListOf()

    /**
     * Returns the primary and fallback document keys: "PE" gives ("PE", "LT"), "UY" gives ("LT",
     * "NN"), and any unlisted code gives ("NN", "NN"); codes in both arrays always take the first
     * branch.
     */
    private fun getCountry(userCountry: String): Pair<String, String> {
        val countries = arrayOf("PE", "MX", "CO", "AR", "CL", "BR", "EC")
        val extendedCountries = arrayOf("PE", "MX", "CO", "AR", "CL", "BR", "EC", "UY", "BO", "VE")
        if (countries.contains(userCountry)) {
            return Pair(userCountry, "LT")
        } else if (extendedCountries.contains(userCountry)) {
            return Pair("LT", "NN")
        }
        return Pair("NN", "NN")
    }

    fun sendQuery() {
        val country: String = AppPreferences(context).getValue(FIELD_COUNTRY)
        val countryResults: Pair<String, String> = getCountry(country)
        val ref = FirebaseFirestore.getInstance().collection("config").document("banners_mobile")
        ref.get().addOnCompleteListener {
            if (it.isSuccessful) {
                var list: MutableList<Map<String, Any>>? = null
                try {
                    list = it.result!!.get(countryResults.first) as MutableList<Map<String, Any>>?
                    if (list.isNullOrEmpty()) {
                        // Throwing sends an empty or missing primary list into the catch below, so
                        // both cases use the fallback key.
                        throw IllegalArgumentException("")
                    }
                } catch (e: IllegalArgumentException) {
                    // No banners for the user's country, fall back to the backup key
                    list = it.result!!.get(countryResults.second) as MutableList<Map<String, Any>>?
                }

                if (list != null) {
                    for (banner in list) {
                        // Id must be stored as a Long and url as a String; a missing or non-string
                        // type or hashtag becomes an empty string.
                        banners.add(
                            Banner(
                                banner[ID_FIELD] as Long,
                                banner[URL_FIELD] as String,
                                type = banner[TYPE_FIELD] as? String ?: "",
                                hashtag = banner[HASHTAG_FIELD] as? String ?: ""
                            )
                        )
                    }
                }
                // Reported as finished even when neither key held banners. A failed fetch prints
                // the error and reports an unsuccessful finish to the listener.
                processListener?.onStatusProcessFinish(
                    true,
                    ProcessEnum.FEED.value,
                    0
                )
            } else {
                it.exception?.printStackTrace()
                processListener?.onStatusProcessFinish(
                    false,
                    ProcessEnum.FEED.value,
                    0
                )
            }
        }
    }

    /**
     * The listener is only read when the fetch completes, so it must be set before then; passing
     * null detaches it.
     */
    fun setListenerProcess(processListener: ProcessListener?) {
        this.processListener = processListener
    }
}
