/*
 * Dagger members injector for the one injected field of LoginController, authToken, which it
 * assigns directly. The static injectAuthToken is also what LoginController_Factory calls after
 * construction.
 */
package com.cylatro.controller;

import com.cylatro.util.AuthToken;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoginController_MembersInjector implements MembersInjector<LoginController> {
  public final Provider<AuthToken> authTokenProvider;

  public LoginController_MembersInjector(Provider<AuthToken> authTokenProvider) {
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public void injectMembers(LoginController instance) {
    // Each call asks the provider again, so the instance gets whatever AuthToken the provider
    // currently supplies.
    injectAuthToken(instance, authTokenProvider.get());
  }

  public static MembersInjector<LoginController> create(Provider<AuthToken> authTokenProvider) {
    return new LoginController_MembersInjector(authTokenProvider);
  }

  @InjectedFieldSignature("com.cylatro.controller.LoginController.authToken")
  public static void injectAuthToken(LoginController instance, AuthToken authToken) {
    instance.authToken = authToken;
  }
}
