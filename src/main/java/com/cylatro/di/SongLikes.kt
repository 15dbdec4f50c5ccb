/*
 * Qualifier that selects the favorites LikeController provided in FeedModule.
 */
package com.cylatro.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SongLikes
