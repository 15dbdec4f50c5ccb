/*
 * Builds an InitialDialogDataSource by calling an instance method on a held InitialDialogModule,
 * passing an InitialDialogService and a CoroutineDispatcher resolved from their providers. get()
 * resolves both and routes through the static proxy, which also serves callers that already hold
 * the dependencies, and the proxy rejects a null result.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.InitialDialogDataSource;
import com.cylatro.data.source.remote.InitialDialogService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class InitialDialogModule_ProvideInitialDialogRemoteDataSourceFactory
    implements Factory<InitialDialogDataSource> {
  /**
   * Kept because provideInitialDialogRemoteDataSource is an instance method on the module, unlike
   * the static FeedModule methods, so the factory cannot work without it.
   */
  public final InitialDialogModule module;

  public final Provider<InitialDialogService> initialDialogServiceProvider;

  /**
   * Its dispatcher is passed through unchanged to the module method along with the service.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public InitialDialogModule_ProvideInitialDialogRemoteDataSourceFactory(
      InitialDialogModule module,
      Provider<InitialDialogService> initialDialogServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.module = module;
    this.initialDialogServiceProvider = initialDialogServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public InitialDialogDataSource get() {
    // Both providers are queried on every call, service first and then dispatcher, following the
    // argument order; with unscoped providers each call can yield a new service and data source.
    return provideInitialDialogRemoteDataSource(
        module, initialDialogServiceProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Only stores the three arguments; no provider is queried until get() runs.
   */
  public static InitialDialogModule_ProvideInitialDialogRemoteDataSourceFactory create(
      InitialDialogModule module,
      Provider<InitialDialogService> initialDialogServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new InitialDialogModule_ProvideInitialDialogRemoteDataSourceFactory(
        module, initialDialogServiceProvider, ioDispatcherProvider);
  }

  /**
   * Proxies {@link InitialDialogModule#provideInitialDialogRemoteDataSource(InitialDialogService,
   * CoroutineDispatcher)}.
   */
  public static InitialDialogDataSource provideInitialDialogRemoteDataSource(
      InitialDialogModule instance,
      InitialDialogService initialDialogService,
      CoroutineDispatcher ioDispatcher) {
    // The module method runs on the given instance, and a null return throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        instance.provideInitialDialogRemoteDataSource(initialDialogService, ioDispatcher),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
