/*
 * Injects ConnectActivity's fields for Dagger. It holds providers for the Android injector and the
 * view model factory. When injectMembers runs, it sets the base activity's androidInjector first
 * and then the viewModelFactory field, drawing a fresh value from each provider on every call.
 */
package com.cylatro.tvconnect;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ConnectActivity_MembersInjector implements MembersInjector<ConnectActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ConnectActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ConnectActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ConnectActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ConnectActivity instance) {
    // Injects the field inherited from DaggerAppCompatActivity before the activity's own field, so
    // base-class injection happens first.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation names the exact target field. The assignment writes straight to
   * instance.viewModelFactory, so that field must stay visible to this package and must not be
   * renamed without updating this signature.
   */
  @InjectedFieldSignature("com.cylatro.tvconnect.ConnectActivity.viewModelFactory")
  public static void injectViewModelFactory(ConnectActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
