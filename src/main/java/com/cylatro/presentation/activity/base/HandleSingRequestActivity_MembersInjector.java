/*
 * Dagger members injector for HandleSingRequestActivity. It keeps a provider of
 * DispatchingAndroidInjector and, for each injected activity, gets one from the provider and hands
 * it to the DaggerAppCompatActivity helper to set the activity's injector.
 */
package com.cylatro.presentation.activity.base;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class HandleSingRequestActivity_MembersInjector implements MembersInjector<HandleSingRequestActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public HandleSingRequestActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<HandleSingRequestActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new HandleSingRequestActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(HandleSingRequestActivity instance) {
    // get() is called on every injection, so each instance receives whatever the provider yields
    // at that moment.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
