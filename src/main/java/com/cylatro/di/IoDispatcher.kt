/*
 * Qualifier that selects the Dispatchers.IO CoroutineDispatcher binding.
 */
package com.cylatro.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher
