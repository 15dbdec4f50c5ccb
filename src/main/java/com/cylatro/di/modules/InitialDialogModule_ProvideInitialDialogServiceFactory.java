/*
 * Turns a Retrofit instance into an InitialDialogService by calling provideInitialDialogService on
 * a held InitialDialogModule. get() resolves Retrofit from its provider on each call and delegates
 * to the static proxy, which rejects a null result.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.remote.InitialDialogService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InitialDialogModule_ProvideInitialDialogServiceFactory
    implements Factory<InitialDialogService> {
  /**
   * Needed because the provide method belongs to a module instance, not to the class.
   */
  public final InitialDialogModule module;

  public final Provider<Retrofit> retrofitProvider;

  public InitialDialogModule_ProvideInitialDialogServiceFactory(
      InitialDialogModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InitialDialogService get() {
    // Retrofit is resolved fresh on each call; whether that yields one shared instance depends on
    // how its provider is scoped.
    return provideInitialDialogService(module, retrofitProvider.get());
  }

  public static InitialDialogModule_ProvideInitialDialogServiceFactory create(
      InitialDialogModule module, Provider<Retrofit> retrofitProvider) {
    return new InitialDialogModule_ProvideInitialDialogServiceFactory(
        module, retrofitProvider);
  }

  /** Proxies {@link InitialDialogModule#provideInitialDialogService(Retrofit)}. */
  public static InitialDialogService provideInitialDialogService(
      InitialDialogModule instance, Retrofit retrofit) {
    // A null service from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideInitialDialogService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
