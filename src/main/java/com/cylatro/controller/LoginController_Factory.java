/*
 * Dagger factory that builds a LoginController through its Context constructor and then injects
 * authToken from a provider, replacing the value set by the field initializer.
 */
package com.cylatro.controller;

import android.content.Context;

import com.cylatro.util.AuthToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginController_Factory implements Factory<LoginController> {
  public final Provider<Context> contextProvider;

  public final Provider<AuthToken> authTokenProvider;

  public LoginController_Factory(
      Provider<Context> contextProvider, Provider<AuthToken> authTokenProvider) {
    this.contextProvider = contextProvider;
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public LoginController get() {
    // Injection runs after the constructor returns, so until the next line authToken still holds
    // AuthToken.current.
    LoginController instance = newInstance(contextProvider.get());
    LoginController_MembersInjector.injectAuthToken(instance, authTokenProvider.get());
    return instance;
  }

  public static LoginController_Factory create(
      Provider<Context> contextProvider, Provider<AuthToken> authTokenProvider) {
    return new LoginController_Factory(contextProvider, authTokenProvider);
  }

  public static LoginController newInstance(Context context) {
    return new LoginController(context);
  }
}
