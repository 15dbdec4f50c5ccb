/*
 * Builds a SearchDataSource for Dagger by passing a SearchService and a CoroutineDispatcher to
 * SearchModule.provideSearchRemoteDataSource. The constructor and create() only store the two
 * providers, so neither dependency is resolved until get() runs. get() resolves the service first,
 * then the dispatcher, on every call. A null from the module method raises NullPointerException
 * instead of being returned.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.base.SearchDataSource;
import com.cylatro.data.source.remote.service.SearchService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A {@link Factory} to provide the search remote data source
 */
public final class SearchModule_ProvideSearchRemoteDataSourceFactory implements Factory<SearchDataSource> {
  public final Provider<SearchService> searchServiceProvider;

  /**
   * Supplies the dispatcher passed as the second argument to the module method.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SearchModule_ProvideSearchRemoteDataSourceFactory(
      Provider<SearchService> searchServiceProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.searchServiceProvider = searchServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SearchDataSource get() {
    return provideSearchRemoteDataSource(searchServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static SearchModule_ProvideSearchRemoteDataSourceFactory create(
      Provider<SearchService> searchService, Provider<CoroutineDispatcher> ioDispatcher) {
    return new SearchModule_ProvideSearchRemoteDataSourceFactory(searchService, ioDispatcher);
  }

  /**
   * Callable directly with already resolved instances, and applies the same null check that get()
   * relies on.
   */
  public static SearchDataSource provideSearchRemoteDataSource(SearchService searchService,
      CoroutineDispatcher ioDispatcher) {
    return Preconditions.checkNotNull(
        SearchModule.provideSearchRemoteDataSource(searchService, ioDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}
