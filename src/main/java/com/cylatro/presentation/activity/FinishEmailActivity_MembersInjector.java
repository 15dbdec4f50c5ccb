/*
 * Dagger uses this class to fill in FinishEmailActivity's dependencies: injectMembers first sets
 * the Android injector through the DaggerAppCompatActivity helper, then sets the loginController
 * field.
 */
package com.cylatro.presentation.activity;

import com.cylatro.controller.LoginController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FinishEmailActivity_MembersInjector implements MembersInjector<FinishEmailActivity> {
  /**
   * get() is called on each provider once per injectMembers call, so each injection receives
   * whatever instance the provider hands out at that moment.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<LoginController> loginControllerProvider;

  public FinishEmailActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginController> loginControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.loginControllerProvider = loginControllerProvider;
  }

  public static MembersInjector<FinishEmailActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginController> loginControllerProvider) {
    return new FinishEmailActivity_MembersInjector(androidInjectorProvider,
        loginControllerProvider);
  }

  @Override
  public void injectMembers(FinishEmailActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectLoginController(instance, loginControllerProvider.get());
  }

  /**
   * Assigns the field directly, so loginController in FinishEmailActivity must stay non-private
   * for this class to compile.
   */
  @InjectedFieldSignature("com.cylatro.presentation.activity.FinishEmailActivity.loginController")
  public static void injectLoginController(FinishEmailActivity instance,
      LoginController loginController) {
    instance.loginController = loginController;
  }
}
