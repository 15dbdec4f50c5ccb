/*
 * Loads the initial slider list from the realtime database on the IO dispatcher and prefetches
 * each slider image with Picasso. It then raises a one-shot slidersReady event on the Main
 * dispatcher. The event fires once every image has been fetched, as soon as any fetch fails, when
 * no slider has an image URL, or when loading the list fails. getDefaultInitialSliders supplies a
 * fixed set of pages that does not depend on this loading.
 */
package com.cylatro.initial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cylatro.Event
import com.cylatro.R
import com.cylatro.data.source.base.InitialSlider
import com.cylatro.presentation.model.OnboardingPageModel
import com.cylatro.realtime.RealtimeDatabaseProvider
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class InitialViewModel @Inject constructor(
    private val realtimeDatabaseProvider: RealtimeDatabaseProvider,
) : ViewModel() {
    /**
     * numSliders counts the sliders that have an image URL, and numReadySliders counts how many of
     * those fetched successfully; cacheImages resets both each time it runs.
     */
    private var numSliders: Int = 0
    private var numReadySliders: Int = 0

    private val _sliderImages: MutableLiveData<List<InitialSlider>> = MutableLiveData()
    private val _slidersError: MutableLiveData<Event<Throwable>> = MutableLiveData()
    private val _slidersReady: MutableLiveData<Event<Boolean>> = MutableLiveData()

    val slidersReady: LiveData<Event<Boolean>> = _slidersReady

    private fun cacheImages(sliders: List<InitialSlider>) {
        // For example, with three sliders of which one has a null imgUrl, numSliders is 2 and
        // readiness fires after the second successful fetch.
        numSliders = sliders.count { it.imgUrl != null }
        numReadySliders = 0
        sliders
            .forEach {
                val imgUrl = it.imgUrl
                if (imgUrl != null) {
                    Picasso.get()
                        .load(imgUrl)
                        .priority(Picasso.Priority.HIGH)
                        .fetch(object : Callback {
                            override fun onSuccess() {
                                numReadySliders += 1
                                if (numReadySliders == numSliders) {
                                    _slidersReady.value = Event(true)
                                }
                            }

                            // After any failure the success count can no longer reach numSliders,
                            // so readiness is signalled here at once.
                            override fun onError(e: Exception?) {
                                _slidersReady.value = Event(true)
                            }

                        })
                }
            }

        // With no image URLs no fetch callback will ever run, so readiness must be signalled
        // directly.
        if (numSliders == 0) {
            _slidersReady.value = Event(true)
        }
    }

    fun downloadSliders(resolution: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // Any throwable from the database call is wrapped in a Result, so a failure comes back
            // to the Main dispatcher instead of escaping the coroutine.
            val result = withContext(Dispatchers.IO) {
                try {
                    Result.success(realtimeDatabaseProvider.getInitialSliders(resolution))
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            val exc = result.exceptionOrNull()
            if (exc == null) {
                val sliders = result.getOrThrow()
                // The image prefetches are queued before the slider list is published.
                cacheImages(sliders)
                _sliderImages.value = sliders
            } else {
                exc.printStackTrace()
                _slidersError.value = Event(exc)
                // Readiness is still signalled when loading fails, so an observer waiting on
                // slidersReady is not left waiting.
                _slidersReady.value = Event(true)
            }
        }
    }

    /**
     * A fixed three-page fallback built only from bundled string, raw and color resources, with no
     * network access.
     */
    fun getDefaultInitialSliders(): List<OnboardingPageModel> {
        return listOf(
            OnboardingPageModel(
                R.string.initial_banner_1,
                R.raw.onboarding_1,
                R.color.colorOnboarding1
            ),
            OnboardingPageModel(
                R.string.initial_banner_2,
                R.raw.onboarding_2,
                R.color.colorOnboarding2
            ),
            OnboardingPageModel(
                R.string.initial_banner_3,
                R.raw.onboarding_3,
                R.color.colorOnboarding3
            )
        )
    }
}
