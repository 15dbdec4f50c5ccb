package com.cylatro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiClientFactory implements Factory<OkHttpClient> {
  public final NetworkModule module;

  /**
   * Headers are taken from their provider on every get(). Each client is built with the headers
   * current at that moment.
   */
  public final Provider<Headers> headersProvider;

  public NetworkModule_ProvideApiClientFactory(
      NetworkModule module, Provider<Headers> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideApiClient(module, headersProvider.get());
  }

  public static NetworkModule_ProvideApiClientFactory create(
      NetworkModule module, Provider<Headers> headersProvider) {
    return new NetworkModule_ProvideApiClientFactory(module, headersProvider);
  }

  /** Proxies {@link NetworkModule#provideApiClient(Headers)}. */
  public static OkHttpClient provideApiClient(NetworkModule instance, Headers headers) {
    // A null client from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideApiClient(headers),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
