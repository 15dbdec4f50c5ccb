/*
 * Fills EnterPasswordActivity's injected fields from Dagger providers. injectMembers first sets
 * the android injector that the DaggerAppCompatActivity base needs. It then takes a
 * LoginController from its provider and stores it in mLoginController. The constructor and create
 * only keep the two providers; nothing is fetched until injectMembers runs.
 */
package com.cylatro.presentation.activity;

import com.cylatro.controller.LoginController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EnterPasswordActivity_MembersInjector implements MembersInjector<EnterPasswordActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<LoginController> mLoginControllerProvider;

  public EnterPasswordActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginController> mLoginControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mLoginControllerProvider = mLoginControllerProvider;
  }

  public static MembersInjector<EnterPasswordActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginController> mLoginControllerProvider) {
    return new EnterPasswordActivity_MembersInjector(androidInjectorProvider, mLoginControllerProvider);
  }

  @Override
  public void injectMembers(EnterPasswordActivity instance) {
    // The base class field is filled before the activity's own field, following Dagger's
    // supertype-first order.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Each call asks the provider again, so whether the controller is shared depends on how the
    // provider is scoped.
    injectMLoginController(instance, mLoginControllerProvider.get());
  }

  @InjectedFieldSignature("com.cylatro.presentation.activity.EnterPasswordActivity.mLoginController")
  public static void injectMLoginController(EnterPasswordActivity instance,
      LoginController mLoginController) {
    // Writes the field directly, so mLoginController must not be private for this assignment to
    // compile.
    instance.mLoginController = mLoginController;
  }
}
