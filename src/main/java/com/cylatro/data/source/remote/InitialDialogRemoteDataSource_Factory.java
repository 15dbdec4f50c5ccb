/*
 * Dagger factory for InitialDialogRemoteDataSource, pairing an IO CoroutineDispatcher provider
 * with an InitialDialogService provider. Both providers are queried on every get call and the
 * results go straight to the constructor through newInstance, so scoping is left to the providers.
 * newInstance can also build the source from values the caller already holds.
 */
package com.cylatro.data.source.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InitialDialogRemoteDataSource_Factory implements Factory<InitialDialogRemoteDataSource> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<InitialDialogService> initialDialogServiceProvider;

  public InitialDialogRemoteDataSource_Factory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<InitialDialogService> initialDialogServiceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.initialDialogServiceProvider = initialDialogServiceProvider;
  }

  @Override
  public InitialDialogRemoteDataSource get() {
    // Both providers are asked in order, dispatcher first and then service, on every call.
    return newInstance(ioDispatcherProvider.get(), initialDialogServiceProvider.get());
  }

  public static InitialDialogRemoteDataSource_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<InitialDialogService> initialDialogServiceProvider) {
    return new InitialDialogRemoteDataSource_Factory(ioDispatcherProvider, initialDialogServiceProvider);
  }

  public static InitialDialogRemoteDataSource newInstance(CoroutineDispatcher ioDispatcher,
      InitialDialogService initialDialogService) {
    return new InitialDialogRemoteDataSource(ioDispatcher, initialDialogService);
  }
}
