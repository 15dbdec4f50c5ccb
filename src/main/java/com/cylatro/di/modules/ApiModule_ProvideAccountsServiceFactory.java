/*
 * Supplies an AccountsService. get() fetches a Retrofit from retrofitProvider and passes it to
 * provideAccountsService on the held ApiModule instance. Both get() and direct callers go through
 * the static helper, which rejects a null result.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.remote.service.AccountsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideAccountsServiceFactory implements Factory<AccountsService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAccountsServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountsService get() {
    return provideAccountsService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideAccountsServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAccountsServiceFactory(module, retrofitProvider);
  }

  public static AccountsService provideAccountsService(ApiModule instance, Retrofit retrofit) {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null, so a null service never reaches an injection site.
    return Preconditions.checkNotNull(instance.provideAccountsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
