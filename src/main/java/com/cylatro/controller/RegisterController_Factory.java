/*
 * Dagger Factory that builds RegisterController through its injected constructor from three
 * providers.
 */
package com.cylatro.controller;

import android.content.Context;

import com.cylatro.data.AppPreferences;
import com.cylatro.util.AuthToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterController_Factory implements Factory<RegisterController> {
  public final Provider<Context> contextProvider;

  public final Provider<AppPreferences> preferencesProvider;

  public final Provider<AuthToken> authTokenProvider;

  public RegisterController_Factory(
      Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AuthToken> authTokenProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public RegisterController get() {
    return newInstance(contextProvider.get(), preferencesProvider.get(), authTokenProvider.get());
  }

  public static RegisterController_Factory create(
      Provider<Context> contextProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AuthToken> authTokenProvider) {
    return new RegisterController_Factory(contextProvider, preferencesProvider, authTokenProvider);
  }

  /**
   * Calls the three-argument constructor, which also derives the create-account URL from the
   * context.
   */
  public static RegisterController newInstance(
      Context context, AppPreferences preferences, AuthToken authToken) {
    return new RegisterController(context, preferences, authToken);
  }
}
