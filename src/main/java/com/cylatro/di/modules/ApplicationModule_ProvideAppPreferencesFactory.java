/*
 * Supplies AppPreferences by handing a Context from contextProvider to the static
 * ApplicationModule.provideAppPreferences. Each get() asks the provider for the Context again and
 * rejects a null result.
 */
package com.cylatro.di.modules;

import android.content.Context;

import com.cylatro.data.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideAppPreferencesFactory implements Factory<AppPreferences> {
  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAppPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return provideAppPreferences(contextProvider.get());
  }

  public static ApplicationModule_ProvideAppPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAppPreferencesFactory(contextProvider);
  }

  public static AppPreferences provideAppPreferences(Context context) {
    // checkNotNull turns a null from the module into a NullPointerException carrying the message
    // shown, so callers never receive null preferences.
    return Preconditions.checkNotNull(ApplicationModule.provideAppPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
