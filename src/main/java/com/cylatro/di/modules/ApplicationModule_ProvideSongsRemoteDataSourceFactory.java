/*
 * Supplies the remote SongsDataSource by passing a CoroutineDispatcher and a SongsService to the
 * static ApplicationModule.provideSongsRemoteDataSource. It produces the same SongsDataSource type
 * as the local songs factory but from network inputs: the service rather than the database. Each
 * get() fetches both inputs again, and a null result is rejected.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.SongsDataSource;
import com.cylatro.data.source.remote.SongsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideSongsRemoteDataSourceFactory implements Factory<SongsDataSource> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Supplies the SongsService argument, the type ApiModule_ProvideSongsServiceFactory produces.
  public final Provider<SongsService> songsServiceProvider;

  public ApplicationModule_ProvideSongsRemoteDataSourceFactory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SongsService> songsServiceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.songsServiceProvider = songsServiceProvider;
  }

  @Override
  public SongsDataSource get() {
    return provideSongsRemoteDataSource(ioDispatcherProvider.get(), songsServiceProvider.get());
  }

  public static ApplicationModule_ProvideSongsRemoteDataSourceFactory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SongsService> songsServiceProvider) {
    return new ApplicationModule_ProvideSongsRemoteDataSourceFactory(ioDispatcherProvider, songsServiceProvider);
  }

  public static SongsDataSource provideSongsRemoteDataSource(CoroutineDispatcher ioDispatcher,
      SongsService service) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(ApplicationModule.provideSongsRemoteDataSource(ioDispatcher, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
