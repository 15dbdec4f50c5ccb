/*
 * Produces request Headers by calling provideRequestHeaders on a held NetworkModule with an
 * AppPreferences and an AuthToken resolved from their providers. get() resolves both on every call
 * and routes through the static proxy, which rejects null. Because the values are resolved per
 * call, each new Headers reflects the preferences and token that the providers return at that
 * moment.
 */
package com.cylatro.di.modules;

import com.cylatro.data.AppPreferences;
import com.cylatro.util.AuthToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Headers;

public final class NetworkModule_ProvideRequestHeadersFactory implements Factory<Headers> {
  public final NetworkModule module;

  /**
   * Resolved on every get(), so each Headers is built from the preferences the provider returns at
   * that moment.
   */
  public final Provider<AppPreferences> preferencesProvider;

  /**
   * Resolved on every get(), like the preferences, so each Headers is built from the token the
   * provider returns at that time.
   */
  public final Provider<AuthToken> tokenProvider;

  public NetworkModule_ProvideRequestHeadersFactory(
      NetworkModule module,
      Provider<AppPreferences> preferencesProvider,
      Provider<AuthToken> tokenProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Headers get() {
    // Preferences are resolved before the token, matching the module method's parameter order.
    return provideRequestHeaders(module, preferencesProvider.get(), tokenProvider.get());
  }

  public static NetworkModule_ProvideRequestHeadersFactory create(
      NetworkModule module,
      Provider<AppPreferences> preferencesProvider,
      Provider<AuthToken> tokenProvider) {
    // Only stores the arguments; providers are first queried in get().
    return new NetworkModule_ProvideRequestHeadersFactory(module, preferencesProvider, tokenProvider);
  }

  /**
   * Proxies {@link NetworkModule#provideRequestHeaders(AppPreferences, AuthToken)}.
   */
  public static Headers provideRequestHeaders(
      NetworkModule instance, AppPreferences preferences, AuthToken token) {
    // A null Headers from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRequestHeaders(preferences, token),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
