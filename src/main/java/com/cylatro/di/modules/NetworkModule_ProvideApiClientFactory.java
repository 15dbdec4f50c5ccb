/*
 * Builds the OkHttpClient by calling provideApiClient on a held NetworkModule. Unlike the other
 * factories here, it passes the Headers provider itself rather than a resolved value, so no
 * Headers are created when the client is built. The static proxy rejects a null client.
 */
package com.cylatro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiClientFactory implements Factory<OkHttpClient> {
  /**
   * Required because provideApiClient is an instance method of the module.
   */
  public final NetworkModule module;

  /**
   * Handed to the client, which takes the headers current at each request from it.
   */
  public final Provider<Headers> headersProvider;

  public NetworkModule_ProvideApiClientFactory(
      NetworkModule module, Provider<Headers> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public OkHttpClient get() {
    // headersProvider is passed without calling get(); replacing it with headersProvider.get()
    // would freeze one Headers value into the client.
    return provideApiClient(module, headersProvider);
  }

  public static NetworkModule_ProvideApiClientFactory create(
      NetworkModule module, Provider<Headers> headersProvider) {
    return new NetworkModule_ProvideApiClientFactory(module, headersProvider);
  }

  /** Proxies {@link NetworkModule#provideApiClient(Provider)}. */
  public static OkHttpClient provideApiClient(NetworkModule instance, Provider<Headers> headers) {
    // A null client throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideApiClient(headers),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
