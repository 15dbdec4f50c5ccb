/*
 * Supplies an AuthToken by calling providesAuthToken on a held NetworkModule, which takes no other
 * dependencies; the static proxy throws NullPointerException if the module returns null.
 */
package com.cylatro.di.modules;

import com.cylatro.util.AuthToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesAuthTokenFactory implements Factory<AuthToken> {
  public final NetworkModule module;

  public NetworkModule_ProvidesAuthTokenFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AuthToken get() {
    // Delegates on every call, so whether callers share one AuthToken depends on the module method
    // and any component scoping.
    return providesAuthToken(module);
  }

  public static NetworkModule_ProvidesAuthTokenFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesAuthTokenFactory(module);
  }

  /** Proxies {@link NetworkModule#providesAuthToken()}. */
  public static AuthToken providesAuthToken(NetworkModule instance) {
    // Null is rejected here with this message, so the token is never null.
    return Preconditions.checkNotNull(
        instance.providesAuthToken(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
