/*
 * Supplies InitialDialogRepository instances to Dagger. Unlike the other repository factories, its
 * arguments run dispatcher first and data source second. Each get() reads both providers and
 * builds a new repository through newInstance.
 */
package com.cylatro.data.source;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InitialDialogRepository_Factory implements Factory<InitialDialogRepository> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<InitialDialogDataSource> initialDialogDataSourceProvider;

  public InitialDialogRepository_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<InitialDialogDataSource> initialDialogDataSourceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.initialDialogDataSourceProvider = initialDialogDataSourceProvider;
  }

  @Override
  public InitialDialogRepository get() {
    // The values are passed in the same order as newInstance and the constructor expect:
    // dispatcher, then InitialDialogDataSource. Nothing is cached between calls.
    return newInstance(ioDispatcherProvider.get(), initialDialogDataSourceProvider.get());
  }

  public static InitialDialogRepository_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<InitialDialogDataSource> initialDialogDataSourceProvider) {
    return new InitialDialogRepository_Factory(ioDispatcherProvider, initialDialogDataSourceProvider);
  }

  public static InitialDialogRepository newInstance(CoroutineDispatcher ioDispatcher,
      InitialDialogDataSource initialDialogDataSource) {
    return new InitialDialogRepository(ioDispatcher, initialDialogDataSource);
  }
}
