/*
 * Fills the injected fields of a LoginMailActivity: the Android injector used by its
 * DaggerAppCompatActivity base, and its viewModelFactory. Each injectMembers call pulls a fresh
 * value from each Provider, so the activity gets whatever those bindings yield at that moment.
 */
package com.cylatro.login.presentation;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class LoginMailActivity_MembersInjector implements MembersInjector<LoginMailActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LoginMailActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginMailActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LoginMailActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginMailActivity instance) {
    // Sets the base-class injector first, then the activity's own field; each step only writes a
    // field, so neither depends on the other.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation records which field this setter fills. The plain assignment needs
   * viewModelFactory to be non-private, since this class reaches it from the same package.
   */
  @InjectedFieldSignature("com.cylatro.login.presentation.LoginMailActivity.viewModelFactory")
  public static void injectViewModelFactory(LoginMailActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
