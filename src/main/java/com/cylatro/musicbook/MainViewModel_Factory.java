/*
 * Creates MainViewModel from AppPreferences. get pulls the preferences from its Provider each time
 * it is called, newInstance builds from a given value, and create wraps a Provider into a new
 * factory.
 */
package com.cylatro.musicbook;

import com.cylatro.data.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  public final Provider<AppPreferences> appPreferencesProvider;

  public MainViewModel_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(appPreferencesProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new MainViewModel_Factory(appPreferencesProvider);
  }

  public static MainViewModel newInstance(AppPreferences appPreferences) {
    return new MainViewModel(appPreferences);
  }
}
