/*
 * Qualifier that selects the Dispatchers.Main CoroutineDispatcher binding.
 */
package com.cylatro.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UiDispatcher
