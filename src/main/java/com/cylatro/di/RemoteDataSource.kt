/*
 * Qualifier that marks data source bindings reaching the network services.
 */
package com.cylatro.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RemoteDataSource
