/*
 * Dagger factory that builds AccountsRemoteDataSource from a CoroutineDispatcher provider and an
 * AccountsService provider. Each call to get pulls a fresh value from both providers and hands
 * them to newInstance, which calls the constructor directly. Whether instances are shared
 * therefore depends on the providers and not on this factory.
 */
package com.cylatro.data.source.remote;

import com.cylatro.data.source.remote.service.AccountsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AccountsRemoteDataSource_Factory implements Factory<AccountsRemoteDataSource> {
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<AccountsService> accountsServiceProvider;

  public AccountsRemoteDataSource_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AccountsService> accountsServiceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.accountsServiceProvider = accountsServiceProvider;
  }

  @Override
  public AccountsRemoteDataSource get() {
    // The dispatcher is passed before the service, matching the order of the constructor
    // parameters.
    return newInstance(ioDispatcherProvider.get(), accountsServiceProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is resolved until get is called.
   */
  public static AccountsRemoteDataSource_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AccountsService> accountsServiceProvider) {
    return new AccountsRemoteDataSource_Factory(ioDispatcherProvider, accountsServiceProvider);
  }

  public static AccountsRemoteDataSource newInstance(CoroutineDispatcher ioDispatcher,
      AccountsService accountsService) {
    return new AccountsRemoteDataSource(ioDispatcher, accountsService);
  }
}
