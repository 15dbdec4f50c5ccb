/*
 * Dagger members injector for SingModeActivity, which has no injected fields of its own.
 * injectMembers only sets the Android injector inherited from DaggerAppCompatActivity, taking a
 * fresh value from the provider on each call.
 */
package com.cylatro.presentation.activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SingModeActivity_MembersInjector implements MembersInjector<SingModeActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public SingModeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<SingModeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new SingModeActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(SingModeActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
