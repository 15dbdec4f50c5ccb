/*
 * Supplies the base HttpUrl by calling providesBaseUrl on a held NetworkModule and, unlike the
 * other factories here, passing a null result through unchecked.
 */
package com.cylatro.di.modules;

import dagger.internal.Factory;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.Nullable;

public final class NetworkModule_ProvidesBaseUrlFactory implements Factory<HttpUrl> {
  public final NetworkModule module;

  public NetworkModule_ProvidesBaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public HttpUrl get() {
    // May return null, as the @Nullable marks; any consumer of this binding must handle it.
    return providesBaseUrl(module);
  }

  public static NetworkModule_ProvidesBaseUrlFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesBaseUrlFactory(module);
  }

  /** Proxies {@link NetworkModule#providesBaseUrl()}. */
  @Nullable
  public static HttpUrl providesBaseUrl(NetworkModule instance) {
    // No checkNotNull here, because the binding is @Nullable.
    return instance.providesBaseUrl();
  }
}
