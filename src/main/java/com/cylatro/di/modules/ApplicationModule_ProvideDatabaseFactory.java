/*
 * Supplies a KSDatabase by passing a Context from contextProvider to the static
 * ApplicationModule.provideDatabase, with a null result rejected. A KSDatabase is also the first
 * input of the songs local data source factory.
 */
package com.cylatro.di.modules;

import android.content.Context;

import com.cylatro.data.source.local.KSDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideDatabaseFactory implements Factory<KSDatabase> {
  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KSDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static ApplicationModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDatabaseFactory(contextProvider);
  }

  public static KSDatabase provideDatabase(Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ApplicationModule.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
