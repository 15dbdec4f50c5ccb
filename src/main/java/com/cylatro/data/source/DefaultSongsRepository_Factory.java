/*
 * Supplies DefaultSongsRepository instances to Dagger. It keeps three providers, a remote and a
 * local SongsDataSource plus a CoroutineDispatcher, and reads all three on each get() to build a
 * new repository through newInstance.
 */
package com.cylatro.data.source;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultSongsRepository_Factory implements Factory<DefaultSongsRepository> {
  public final Provider<SongsDataSource> songsRemoteDataSourceProvider;

  /**
   * Has the same type as the remote provider, so the compiler cannot catch the two being swapped.
   * Every method here keeps remote first and local second.
   */
  public final Provider<SongsDataSource> songsLocalDataSourceProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultSongsRepository_Factory(
      Provider<SongsDataSource> songsRemoteDataSourceProvider,
      Provider<SongsDataSource> songsLocalDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.songsRemoteDataSourceProvider = songsRemoteDataSourceProvider;
    this.songsLocalDataSourceProvider = songsLocalDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultSongsRepository get() {
    // The argument order here must match newInstance: remote, then local, then dispatcher. A swap
    // would still compile.
    return newInstance(songsRemoteDataSourceProvider.get(), songsLocalDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultSongsRepository_Factory create(
      Provider<SongsDataSource> songsRemoteDataSourceProvider,
      Provider<SongsDataSource> songsLocalDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultSongsRepository_Factory(songsRemoteDataSourceProvider, songsLocalDataSourceProvider, ioDispatcherProvider);
  }

  /**
   * Passes all three arguments straight to the constructor in the order received.
   */
  public static DefaultSongsRepository newInstance(SongsDataSource songsRemoteDataSource,
      SongsDataSource songsLocalDataSource, CoroutineDispatcher ioDispatcher) {
    return new DefaultSongsRepository(songsRemoteDataSource, songsLocalDataSource, ioDispatcher);
  }
}
