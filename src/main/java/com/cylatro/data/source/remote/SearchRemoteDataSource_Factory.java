/*
 * Dagger factory that creates SearchRemoteDataSource instances from a CoroutineDispatcher and a
 * SearchService, each read from its provider. Every get call resolves both providers again and
 * passes the values to newInstance, which calls the constructor, so the factory keeps no state of
 * its own beyond the two provider references.
 */
package com.cylatro.data.source.remote;

import com.cylatro.data.source.remote.service.SearchService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SearchRemoteDataSource_Factory implements Factory<SearchRemoteDataSource> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<SearchService> searchServiceProvider;

  public SearchRemoteDataSource_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SearchService> searchServiceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.searchServiceProvider = searchServiceProvider;
  }

  @Override
  public SearchRemoteDataSource get() {
    // Dispatcher first, then service, matching the constructor parameter order.
    return newInstance(ioDispatcherProvider.get(), searchServiceProvider.get());
  }

  public static SearchRemoteDataSource_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SearchService> searchServiceProvider) {
    return new SearchRemoteDataSource_Factory(ioDispatcherProvider, searchServiceProvider);
  }

  public static SearchRemoteDataSource newInstance(CoroutineDispatcher ioDispatcher,
      SearchService searchService) {
    return new SearchRemoteDataSource(ioDispatcher, searchService);
  }
}
