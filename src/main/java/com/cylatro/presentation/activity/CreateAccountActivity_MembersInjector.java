/*
 * Fills the injected fields of a CreateAccountActivity from two providers. injectMembers first
 * sets the Android injector through DaggerAppCompatActivity's injector, then assigns the
 * RegisterController. The constructor and create only store the providers, and each injectMembers
 * call asks both providers for a value with get().
 */
package com.cylatro.presentation.activity;

import com.cylatro.controller.RegisterController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CreateAccountActivity_MembersInjector implements MembersInjector<CreateAccountActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<RegisterController> mRegisterControllerProvider;

  public CreateAccountActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RegisterController> mRegisterControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mRegisterControllerProvider = mRegisterControllerProvider;
  }

  public static MembersInjector<CreateAccountActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RegisterController> mRegisterControllerProvider) {
    return new CreateAccountActivity_MembersInjector(androidInjectorProvider, mRegisterControllerProvider);
  }

  @Override
  public void injectMembers(CreateAccountActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMRegisterController(instance, mRegisterControllerProvider.get());
  }

  /**
   * Writes the field directly, which is why mRegisterController must not be private. The
   * annotation records the full name of the field it targets.
   */
  @InjectedFieldSignature("com.cylatro.presentation.activity.CreateAccountActivity.mRegisterController")
  public static void injectMRegisterController(CreateAccountActivity instance,
      RegisterController mRegisterController) {
    instance.mRegisterController = mRegisterController;
  }
}
