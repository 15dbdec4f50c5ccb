/*
 * Supplies an InitialActivity with its three injected dependencies. injectMembers first hands the
 * Android injector to the base activity, then sets the login controller and the view model
 * factory, taking one instance from each provider per call. Injection must finish before onCreate
 * runs, because onCreate calls create on viewModelFactory directly. The static inject methods
 * write the public fields directly and can be called on their own.
 */
package com.cylatro.presentation.activity;

import androidx.lifecycle.ViewModelProvider;

import com.cylatro.controller.LoginController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class InitialActivity_MembersInjector implements MembersInjector<InitialActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<LoginController> mFbLoginControllerProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InitialActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginController> mFbLoginControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mFbLoginControllerProvider = mFbLoginControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Only stores the providers; no dependency is fetched until injectMembers runs.
   */
  public static MembersInjector<InitialActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginController> mFbLoginControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InitialActivity_MembersInjector(
        androidInjectorProvider, mFbLoginControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InitialActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMFbLoginController(instance, mFbLoginControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.cylatro.presentation.activity.InitialActivity.mFbLoginController")
  public static void injectMFbLoginController(InitialActivity instance,
      LoginController mFbLoginController) {
    // Assigns whatever controller it is given; if that is null, doLoginFb later builds its own.
    instance.mFbLoginController = mFbLoginController;
  }

  @InjectedFieldSignature("com.cylatro.presentation.activity.InitialActivity.viewModelFactory")
  public static void injectViewModelFactory(InitialActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
