/*
 * Qualifier that marks data source bindings backed by the local database.
 */
package com.cylatro.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LocalDataSource
