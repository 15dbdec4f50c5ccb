/*
 * Supplies PaymentConnectionActivity with its DispatchingAndroidInjector, the only member it
 * injects, through the shared DaggerAppCompatActivity injection step. The provider is read on
 * every injectMembers call, so each activity instance gets whatever the provider returns at that
 * moment.
 */
package com.cylatro.presentation.activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class PaymentConnectionActivity_MembersInjector implements MembersInjector<PaymentConnectionActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public PaymentConnectionActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<PaymentConnectionActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new PaymentConnectionActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(PaymentConnectionActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
