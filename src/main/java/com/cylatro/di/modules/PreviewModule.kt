/*
 * Provides the remote preview data source as a singleton, and pulls in PreviewModuleBinds for the
 * repository and player view model bindings.
 */
package com.cylatro.di.modules

import com.cylatro.data.source.base.PreviewDataSource
import com.cylatro.data.source.remote.PreviewRemoteDataSource
import com.cylatro.data.source.remote.service.PreviewService
import com.cylatro.di.RemoteDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Module(includes = [PreviewModuleBinds::class])
object PreviewModule {

    /**
     * Dagger must find a PreviewService binding in the graph for this method to work.
     */
    @Singleton
    @Provides
    @RemoteDataSource
    @JvmStatic
    fun provideSearchRemoteDataSource(service: PreviewService): PreviewDataSource {
        return PreviewRemoteDataSource(service)
    }
}
