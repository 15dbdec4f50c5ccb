/*
 * Supplies the initial dialog network pieces to Dagger: a Retrofit-built service, which is then
 * used with the IO dispatcher to build the remote data source.
 */
package com.cylatro.di.modules

import com.cylatro.data.source.InitialDialogDataSource
import com.cylatro.data.source.remote.InitialDialogRemoteDataSource
import com.cylatro.data.source.remote.InitialDialogService
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import retrofit2.Retrofit

@Module
class InitialDialogModule {

    @Singleton
    @Provides
    fun provideInitialDialogService(retrofit: Retrofit): InitialDialogService {
        // Retrofit creates the implementation from the annotated interface, and the singleton
        // scope keeps one instance per component.
        return retrofit.create(InitialDialogService::class.java)
    }

    @Singleton
    @Provides
    @RemoteDataSource
    fun provideInitialDialogRemoteDataSource(
            initialDialogService: InitialDialogService,
            @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): InitialDialogDataSource {
        // Consumers get this instance only by asking for InitialDialogDataSource with the
        // @RemoteDataSource qualifier.
        return InitialDialogRemoteDataSource(ioDispatcher, initialDialogService)
    }
}
