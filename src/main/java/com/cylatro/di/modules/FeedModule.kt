/*
 * Provides the feed's shared controllers and the records repository as app-wide singletons.
 * RecordsRepository combines the remote records source bound in FeedModuleBinds, the IO dispatcher
 * and the video cache proxy from ApplicationModule.
 */
package com.cylatro.di.modules

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.cylatro.controller.LikeController
import com.cylatro.controller.SongController
import com.cylatro.di.IoDispatcher
import com.cylatro.di.RemoteDataSource
import com.cylatro.di.SongLikes
import com.cylatro.helper.Manager
import com.cylatro.repository.RecordsDataSource
import com.cylatro.repository.RecordsRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Module(includes = [FeedModuleBinds::class])
object FeedModule {

    @JvmStatic
    @Provides
    @Singleton
    fun provideSongController(context: Context) : SongController = SongController(context)

    /**
     * Injection sites must use the SongLikes qualifier to get this controller, which is built on
     * the URL that Manager.getUrl returns for favorites.
     */
    @JvmStatic
    @SongLikes
    @Provides
    @Singleton
    fun provideSongLikeController(context: Context) : LikeController = LikeController(Manager.getUrl("favorites"), context)

    /**
     * The RemoteDataSource qualifier must match the one on bindRecordsRemoteDataSource, or Dagger
     * reports a missing binding.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideRecordsRepository(
        @RemoteDataSource
        remoteDataSource: RecordsDataSource,
        @IoDispatcher
        ioDispatcher: CoroutineDispatcher,
        cacheServer: HttpProxyCacheServer
    ) : RecordsRepository =
            RecordsRepository(remoteDataSource, ioDispatcher, cacheServer)

}
