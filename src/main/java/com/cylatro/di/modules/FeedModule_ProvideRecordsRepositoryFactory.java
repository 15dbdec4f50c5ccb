/*
 * Supplies a RecordsRepository by passing a RecordsDataSource, a CoroutineDispatcher and an
 * HttpProxyCacheServer to the static FeedModule.provideRecordsRepository. All three are fetched
 * from their providers on each get(), in that order, and the result is null-checked. The
 * dispatcher and cache server have the same types as those made by the I/O dispatcher and cache
 * server factories of ApplicationModule.
 */
package com.cylatro.di.modules;

import com.danikula.videocache.HttpProxyCacheServer;
import com.cylatro.repository.RecordsDataSource;
import com.cylatro.repository.RecordsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FeedModule_ProvideRecordsRepositoryFactory implements Factory<RecordsRepository> {
  // Supplies the value passed to the module as remoteDataSource, the first argument.
  public final Provider<RecordsDataSource> remoteDataSourceProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // Supplies the cache server passed last; its type is the one
  // ApplicationModule_ProvideHttpProxyCacheServerFactory produces.
  public final Provider<HttpProxyCacheServer> cacheServerProvider;

  public FeedModule_ProvideRecordsRepositoryFactory(
      Provider<RecordsDataSource> remoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HttpProxyCacheServer> cacheServerProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.cacheServerProvider = cacheServerProvider;
  }

  @Override
  public RecordsRepository get() {
    // Nothing is stored here, so each call fetches all three inputs again and builds a new
    // repository through the module.
    return provideRecordsRepository(remoteDataSourceProvider.get(), ioDispatcherProvider.get(), cacheServerProvider.get());
  }

  public static FeedModule_ProvideRecordsRepositoryFactory create(
      Provider<RecordsDataSource> remoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HttpProxyCacheServer> cacheServerProvider) {
    return new FeedModule_ProvideRecordsRepositoryFactory(remoteDataSourceProvider, ioDispatcherProvider, cacheServerProvider);
  }

  public static RecordsRepository provideRecordsRepository(RecordsDataSource remoteDataSource,
      CoroutineDispatcher ioDispatcher, HttpProxyCacheServer cacheServer) {
    // Throws NullPointerException with this message if FeedModule returns null, so no null
    // repository is injected.
    return Preconditions.checkNotNull(FeedModule.provideRecordsRepository(remoteDataSource, ioDispatcher, cacheServer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
