/*
 * Supplies app-wide singletons built from the component's Context: the songs and accounts data
 * sources, the database, AppPreferences, two coroutine dispatchers and a caching HTTP proxy for
 * video. Songs has both a remote and a local source of the same SongsDataSource type, which only
 * the RemoteDataSource and LocalDataSource qualifiers tell apart. The shown data source providers
 * run with the IoDispatcher. Repository interface bindings come from the included
 * ApplicationModuleBinds.
 */
package com.cylatro.di.modules

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.cylatro.data.AppPreferences
import com.cylatro.data.source.AccountsDataSource
import com.cylatro.data.source.SongsDataSource
import com.cylatro.data.source.local.KSDatabase
import com.cylatro.data.source.local.SongsLocalDataSource
import com.cylatro.data.source.remote.AccountsRemoteDataSource
import com.cylatro.data.source.remote.SongsRemoteDataSource
import com.cylatro.data.source.remote.SongsService
import com.cylatro.data.source.remote.service.AccountsService
import com.cylatro.di.IoDispatcher
import com.cylatro.di.LocalDataSource
import com.cylatro.di.RemoteDataSource
import com.cylatro.di.UiDispatcher
import com.cylatro.helper.KsCacheFilenameGenerator
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module(includes = [ApplicationModuleBinds::class])
object ApplicationModule {

    /**
     * Wraps the Retrofit SongsService from ApiModule; consumers must request a
     * RemoteDataSource-qualified SongsDataSource to receive it.
     */
    @JvmStatic
    @RemoteDataSource
    @Provides
    @Singleton
    fun provideSongsRemoteDataSource(
            @IoDispatcher ioDispatcher: CoroutineDispatcher,
            songsService: SongsService
    ): SongsDataSource {
        return SongsRemoteDataSource(ioDispatcher, songsService)
    }

    @JvmStatic
    @RemoteDataSource
    @Provides
    @Singleton
    fun provideAccountsRemoteDataSource(
            @IoDispatcher ioDispatcher: CoroutineDispatcher,
            accountsService: AccountsService
    ): AccountsDataSource {
        return AccountsRemoteDataSource(ioDispatcher, accountsService)
    }

    /**
     * Reads through the database's songDao, so it uses the single KSDatabase from provideDatabase
     * below.
     */
    @JvmStatic
    @LocalDataSource
    @Provides
    @Singleton
    fun provideSongsLocalDataSource(
            database: KSDatabase,
            @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): SongsDataSource {
        return SongsLocalDataSource(database.songDao(), ioDispatcher)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideAppPreferences(context: Context): AppPreferences {
        return AppPreferences(context)
    }

    /**
     * If getInstance returns null, this throws at first injection, so consumers never receive a
     * null KSDatabase.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideDatabase(context: Context): KSDatabase {
        return KSDatabase.getInstance(context)!!
    }

    /**
     * The dispatchers are qualified so that consumers choose IO or Main explicitly; no unqualified
     * CoroutineDispatcher is provided here.
     */
    @JvmStatic
    @IoDispatcher
    @Provides
    @Singleton
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    @UiDispatcher
    @Provides
    @Singleton
    fun provideUiDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * One proxy serves the whole app. It caches into a toro_cache folder under the external cache
     * directory and names files with KsCacheFilenameGenerator. FeedModule passes it to
     * RecordsRepository.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideHttpProxyCacheServer(context: Context): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(context)
            .cacheDirectory(File(context.externalCacheDir, "toro_cache"))
            .fileNameGenerator(KsCacheFilenameGenerator())
            .build()
    }
}
