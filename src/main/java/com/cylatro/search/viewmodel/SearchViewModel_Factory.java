/*
 * Creates SearchViewModel instances by drawing a repository and two coroutine dispatchers, one for
 * IO and one for the UI, from injected Providers. get() asks each provider again on every call and
 * returns a new view model each time. create wraps the three providers in a factory, and
 * newInstance builds a view model directly from resolved dependencies.
 */
package com.cylatro.search.viewmodel;

import com.cylatro.data.source.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  public final Provider<SearchRepository> searchRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<CoroutineDispatcher> uiDispatcherProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> uiDispatcherProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.uiDispatcherProvider = uiDispatcherProvider;
  }

  @Override
  public SearchViewModel get() {
    // Providers are resolved here, not in the constructor, so each get() sees whatever instance
    // each provider currently supplies.
    return newInstance(searchRepositoryProvider.get(), ioDispatcherProvider.get(), uiDispatcherProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> uiDispatcherProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, ioDispatcherProvider, uiDispatcherProvider);
  }

  /**
   * The argument order, repository, then IO dispatcher, then UI dispatcher, must match the
   * SearchViewModel constructor.
   */
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher uiDispatcher) {
    return new SearchViewModel(searchRepository, ioDispatcher, uiDispatcher);
  }
}
