/*
 * Provides the remote search data source, built from SearchService and the IO dispatcher, and
 * includes SearchModuleBinds for the repository and search view model bindings.
 */
package com.cylatro.di.modules

import com.cylatro.data.source.base.SearchDataSource
import com.cylatro.data.source.remote.SearchRemoteDataSource
import com.cylatro.data.source.remote.service.SearchService
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher

@Module(includes = [SearchModuleBinds::class])
object SearchModule {

    @Singleton
    @Provides
    @RemoteDataSource
    @JvmStatic
    fun provideSearchRemoteDataSource(searchService: SearchService,
                                      @IoDispatcher ioDispatcher: CoroutineDispatcher): SearchDataSource {
        return SearchRemoteDataSource(ioDispatcher, searchService)
    }
}
