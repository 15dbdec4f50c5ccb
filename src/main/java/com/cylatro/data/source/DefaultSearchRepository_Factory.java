/*
 * Supplies DefaultSearchRepository instances to Dagger. create and the constructor store a
 * SearchDataSource provider and a CoroutineDispatcher provider, and each get() reads both and
 * passes them through newInstance to the repository constructor.
 */
package com.cylatro.data.source;

import com.cylatro.data.source.base.SearchDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultSearchRepository_Factory implements Factory<DefaultSearchRepository> {
  public final Provider<SearchDataSource> remoteDataSourceProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultSearchRepository_Factory(Provider<SearchDataSource> remoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultSearchRepository get() {
    // Providers are read on every call, so a new repository is built each time from whatever
    // values the providers return at that moment.
    return newInstance(remoteDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultSearchRepository_Factory create(
      Provider<SearchDataSource> remoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultSearchRepository_Factory(remoteDataSourceProvider, ioDispatcherProvider);
  }

  public static DefaultSearchRepository newInstance(SearchDataSource remoteDataSource,
      CoroutineDispatcher ioDispatcher) {
    return new DefaultSearchRepository(remoteDataSource, ioDispatcher);
  }
}
