/*
 * Fills the injected fields of SplashActivity. injectMembers takes one value from each of the
 * three providers. It sets the Android injector on the DaggerAppCompatActivity base first, then
 * authToken, then viewModelFactory. The static create method and the two single-field methods let
 * callers build the injector or set one field on its own. The providers are called again on every
 * injectMembers call.
 */
package com.cylatro.presentation.activity;

import androidx.lifecycle.ViewModelProvider;

import com.cylatro.util.AuthToken;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  public final Provider<DispatchingAndroidInjector<Object>>
      androidInjectorProvider;

  public final Provider<AuthToken> authTokenProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;


  public SplashActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AuthToken> authTokenProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.authTokenProvider = authTokenProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AuthToken> authTokenProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider){
    return new SplashActivity_MembersInjector(
        androidInjectorProvider, authTokenProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The base class's field is filled first, before the two fields declared in SplashActivity.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
      instance, androidInjectorProvider.get());
    injectAuthToken(instance, authTokenProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation records the exact field this method sets.
   */
  @InjectedFieldSignature("com.cylatro.presentation.activity.SplashActivity.authToken")
  public static void injectAuthToken(SplashActivity instance, AuthToken authToken) {
    instance.authToken = authToken;
  }

  @InjectedFieldSignature("com.cylatro.presentation.activity.SplashActivity.viewModelFactory")
  public static void injectViewModelFactory(
      SplashActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
