/*
 * Supplies a KSViewModelFactory: get() takes the current map from ViewModel classes to their
 * providers out of creatorsProvider and builds a new KSViewModelFactory around it. This class
 * keeps no instance, so each get() returns a fresh factory.
 */
package com.cylatro.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KSViewModelFactory_Factory implements Factory<KSViewModelFactory> {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public KSViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public KSViewModelFactory get() {
    // The map is read from the provider on every call rather than held here.
    return newInstance(creatorsProvider.get());
  }

  public static KSViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new KSViewModelFactory_Factory(creatorsProvider);
  }

  public static KSViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new KSViewModelFactory(creators);
  }
}
