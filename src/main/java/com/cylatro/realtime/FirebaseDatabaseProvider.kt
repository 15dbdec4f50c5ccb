/*
 * Implements RealtimeDatabaseProvider on Firestore by reading config documents once and by
 * watching one record document live. Each one-shot suspend function wraps a Firestore get in
 * suspendCancellableCoroutine: the success listener parses the snapshot and resumes with the
 * value, and the failure listener resumes with the Firestore exception. Slider loading runs
 * through getUserSliders, then getResolutionMap, then mapSliderImages. queryRecordProcessingFlow
 * turns a snapshot listener into a Flow of processing states and detaches the listener when the
 * flow ends.
 */
package com.cylatro.realtime

import com.google.firebase.firestore.FirebaseFirestore
import com.cylatro.KSApplication
import com.cylatro.data.AppPreferences
import com.cylatro.data.source.base.InitialSlider
import com.cylatro.helper.KsRegion
import com.cylatro.helper.getOrDefaultExt
import com.cylatro.widgets.RecordingProcessState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FirebaseDatabaseProvider: RealtimeDatabaseProvider {

    val database = FirebaseFirestore.getInstance()

    override suspend fun getHashtags(country: String): String = suspendCancellableCoroutine {
        database.collection("config").document("hashtag").get().addOnSuccessListener { hashtagSnapshot ->
            val language = Locale.getDefault().language.lowercase()
            // A document with no data resumes with an empty string rather than failing.
            val countryData = hashtagSnapshot.data ?: return@addOnSuccessListener it.resume("")
            // An unknown country falls back to the global region's entry. A missing language, or a
            // value that is not a string map, yields "".
            val key = if (countryData.containsKey(country)) country else KsRegion.GLOBAL.region

            val d  = ((countryData[key]) as? Map<String, String>)?.getOrDefaultExt(language, "") ?: ""
            it.resume(d)

        }.addOnFailureListener { error ->
            it.resumeWithException(error)
        }

    }

    override suspend fun getInitialSliders(resolution: String) : List<InitialSlider> = suspendCancellableCoroutine {
        database.collection("config").document("mobileSlider").get().addOnSuccessListener { doc ->
            try {
                // The country comes from stored preferences, not from a parameter.
                val pref = AppPreferences(KSApplication.getInstance())
                val country = pref.getValue("country")
                // A missing "android" field gives an empty list. A failed cast in the slider chain
                // throws, and the catch below resumes the caller with that exception.
                val sliders: List<InitialSlider> = if (!doc.contains("android")) listOf() else {
                    getUserSliders(
                        doc.get("android") as Map<String, Any>,
                        country,
                        resolution
                    )
                }
                it.resume(sliders)
            } catch (e: Throwable) {
                it.resumeWithException(e)
            }
        }.addOnFailureListener { error ->
            it.resumeWithException(error)
        }
    }

    override suspend fun getWhatsappNumber(country: String): String = suspendCancellableCoroutine {
        database.collection("config").document("customerServicePhones").get().addOnSuccessListener { doc ->
            //Return default value if whatsapp number is empty
            val list: Map<String, Any>? = doc.data?.get("_whatsapp") as? Map<String, Any>
            // If this country's number is missing or empty, the "default" entry's number is used,
            // or "" if that is missing too.
            val phoneMap = list?.get(country) as Map<String, Any>?
            val phone = phoneMap?.get("number") as String?
            if (phone.isNullOrEmpty()) {
                val s = list?.get("default") as Map<String, Any>?
                val d = s?.get("number") as String? ?: ""
                it.resume(d)
            } else {
                it.resume(phone)
            }
        }.addOnFailureListener { error ->
            it.resumeWithException(error)
        }
    }

    override suspend fun isPayViewEnabled(): Boolean = suspendCancellableCoroutine {
        database.collection("config").document("showPayView").get().addOnSuccessListener { doc ->
            val isVisible = doc.getBoolean("isVisible") ?: true
            it.resume(isVisible)
        }.addOnFailureListener { error ->
            it.resumeWithException(error)
        }
    }

    /**
     * The lookup order is the exact country, then the global region, then an empty map, so an
     * unmatched country with no global entry yields no sliders.
     */
    private fun getResolutionMap(slidersPerCountry: Map<String, Any>, country: String) =
        if (slidersPerCountry.containsKey(country)) {
            slidersPerCountry[country] as Map<String, Any>
        } else if (slidersPerCountry.containsKey(KsRegion.GLOBAL.region)) {
            slidersPerCountry[KsRegion.GLOBAL.region] as Map<String, Any>
        } else emptyMap()


    private fun getUserSliders(slidersPerCountry: Map<String, Any>, country: String, resolution: String): List<InitialSlider> {
        val resolutionMap = getResolutionMap(slidersPerCountry, country)
        // A resolution with no entry gives an empty list, not an error.
        if (!resolutionMap.containsKey(resolution)) return listOf()

        return mapSliderImages(resolutionMap[resolution] as List<Map<String, Any>>)

    }

    private fun mapSliderImages(imageMapList : List<Map<String, Any>>): List<InitialSlider> {
        val language = Locale.getDefault().language
        // Sliders are built with the device language and returned in ascending position order,
        // whatever order the document lists them in.
        return imageMapList.map { InitialSlider(it, language) }
            .sortedBy { it.position }
    }

    @ExperimentalCoroutinesApi
    fun queryRecordProcessingFlow(recordId: Long): Flow<RecordingProcessState> {
        val videoDocPath = database.collection("records-production").document(recordId.toString())

        return callbackFlow {
            val subscription = videoDocPath.addSnapshotListener { document, error ->
                if (error != null) {
                    // A listener error cancels the flow with that error as cause, so the collector
                    // stops.
                    cancel("Error loading video document at ${videoDocPath.path}", error)
                    return@addSnapshotListener
                } else {
                    val processing = document?.getBoolean("is_processing") ?: false
                    val hasError = document?.getBoolean("error") ?: false

                    // This branch takes precedence. For example, is_processing true with
                    // percentage 42.5 emits Progress(42.5), and a missing percentage emits 0.0.
                    if (processing) {
                        val value = document?.getDouble("percentage") ?: 0.0
                        offer(RecordingProcessState.Progress(value))
                    } else if (processing || hasError) {
                        if (hasError) offer(RecordingProcessState.Error(recordId))
                    } else {
                        val videoUrl = document?.getString("video_url")
                        // With no processing and no error, Success is emitted only once video_url
                        // is non-empty, and close() then ends the flow. Until then, snapshots emit
                        // nothing.
                        if (!videoUrl.isNullOrEmpty()) {
                            offer(RecordingProcessState.Success(recordId))
                            close()
                        }
                    }
                }
            }
            // This suspends the producer until the flow is closed or cancelled, then removes the
            // Firestore listener.
            awaitClose {
                subscription.remove()
            }
        }
    }
}
