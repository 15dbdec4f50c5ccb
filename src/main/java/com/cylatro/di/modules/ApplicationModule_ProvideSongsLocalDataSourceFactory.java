/*
 * Supplies the local SongsDataSource by passing a KSDatabase and a CoroutineDispatcher to the
 * static ApplicationModule.provideSongsLocalDataSource. Here the database comes first and the
 * dispatcher second, the reverse of the remote songs factory's dispatcher-first order. Both inputs
 * are fetched from their providers on each get(), and a null result is rejected.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.SongsDataSource;
import com.cylatro.data.source.local.KSDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideSongsLocalDataSourceFactory implements Factory<SongsDataSource> {
  public final Provider<KSDatabase> databaseProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ApplicationModule_ProvideSongsLocalDataSourceFactory(Provider<KSDatabase> databaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.databaseProvider = databaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SongsDataSource get() {
    // Nothing is cached, so every call asks both providers again and calls the module method anew.
    return provideSongsLocalDataSource(databaseProvider.get(), ioDispatcherProvider.get());
  }

  public static ApplicationModule_ProvideSongsLocalDataSourceFactory create(
      Provider<KSDatabase> databaseProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ApplicationModule_ProvideSongsLocalDataSourceFactory(databaseProvider, ioDispatcherProvider);
  }

  public static SongsDataSource provideSongsLocalDataSource(KSDatabase database,
      CoroutineDispatcher ioDispatcher) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(ApplicationModule.provideSongsLocalDataSource(database, ioDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
