/*
 * Supplies the remote AccountsDataSource by passing a CoroutineDispatcher and an AccountsService
 * to the static ApplicationModule.provideAccountsRemoteDataSource. No module instance is held,
 * because that provider method is called statically. On each get() both inputs are fetched again
 * from their providers and the result is null-checked.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.AccountsDataSource;
import com.cylatro.data.source.remote.service.AccountsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideAccountsRemoteDataSourceFactory implements Factory<AccountsDataSource> {
  // Supplies the dispatcher given as the first argument; its type matches what
  // ApplicationModule_ProvideIoDispatcherFactory yields.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<AccountsService> accountsServiceProvider;

  public ApplicationModule_ProvideAccountsRemoteDataSourceFactory(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AccountsService> accountsServiceProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.accountsServiceProvider = accountsServiceProvider;
  }

  @Override
  public AccountsDataSource get() {
    // The dispatcher is fetched before the service, matching the parameter order of the module
    // method.
    return provideAccountsRemoteDataSource(ioDispatcherProvider.get(), accountsServiceProvider.get());
  }

  public static ApplicationModule_ProvideAccountsRemoteDataSourceFactory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AccountsService> accountsServiceProvider) {
    return new ApplicationModule_ProvideAccountsRemoteDataSourceFactory(ioDispatcherProvider, accountsServiceProvider);
  }

  public static AccountsDataSource provideAccountsRemoteDataSource(CoroutineDispatcher ioDispatcher,
      AccountsService service) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ApplicationModule.provideAccountsRemoteDataSource(ioDispatcher, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
