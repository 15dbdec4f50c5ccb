/*
 * Supplies a single FirebaseDatabaseProvider per component under the RealtimeDatabaseProvider
 * type.
 */
package com.cylatro.di.modules

import com.cylatro.realtime.FirebaseDatabaseProvider
import com.cylatro.realtime.RealtimeDatabaseProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module
object RealtimeDatabaseModule {

    @JvmStatic
    @Provides
    @Singleton
    fun firebaseRealtimeDatabase(): RealtimeDatabaseProvider = FirebaseDatabaseProvider()
}
