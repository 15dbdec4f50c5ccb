/*
 * Dagger factory for SongsRemoteDataSource that combines an IO dispatcher provider and a
 * SongsService provider. get resolves both providers on each call and delegates to newInstance,
 * which calls the constructor directly. create only stores the providers, so no dependency is
 * looked up until get runs.
 */
package com.cylatro.data.source.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SongsRemoteDataSource_Factory implements Factory<SongsRemoteDataSource> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<SongsService> songsServiceProvider;

  public SongsRemoteDataSource_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SongsService> songsServiceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.songsServiceProvider = songsServiceProvider;
  }

  @Override
  public SongsRemoteDataSource get() {
    // A new source is built on every call; any reuse of the dispatcher or service depends on their
    // providers.
    return newInstance(ioDispatcherProvider.get(), songsServiceProvider.get());
  }

  public static SongsRemoteDataSource_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SongsService> songsServiceProvider) {
    return new SongsRemoteDataSource_Factory(ioDispatcherProvider, songsServiceProvider);
  }

  public static SongsRemoteDataSource newInstance(CoroutineDispatcher ioDispatcher,
      SongsService songsService) {
    return new SongsRemoteDataSource(ioDispatcher, songsService);
  }
}
