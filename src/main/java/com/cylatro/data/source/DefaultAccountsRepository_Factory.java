/*
 * Supplies DefaultAccountsRepository instances to Dagger. The factory keeps one provider per
 * constructor argument, and each get() asks both providers for a value and passes them to
 * newInstance, which calls the constructor.
 */
package com.cylatro.data.source;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultAccountsRepository_Factory implements Factory<DefaultAccountsRepository> {
  public final Provider<AccountsDataSource> accountsRemoteDataSourceProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DefaultAccountsRepository_Factory(
      Provider<AccountsDataSource> accountsRemoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.accountsRemoteDataSourceProvider = accountsRemoteDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DefaultAccountsRepository get() {
    // Builds a new repository on every call and caches nothing, so this factory alone never hands
    // out one shared instance.
    return newInstance(accountsRemoteDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static DefaultAccountsRepository_Factory create(
      Provider<AccountsDataSource> accountsRemoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DefaultAccountsRepository_Factory(accountsRemoteDataSourceProvider, ioDispatcherProvider);
  }

  /**
   * Passes the data source and then the dispatcher to the constructor, in the order received.
   */
  public static DefaultAccountsRepository newInstance(AccountsDataSource accountsRemoteDataSource,
      CoroutineDispatcher ioDispatcher) {
    return new DefaultAccountsRepository(accountsRemoteDataSource, ioDispatcher);
  }
}
