/*
 * Supplies the UI CoroutineDispatcher from the static ApplicationModule.provideUiDispatcher. It
 * needs no inputs, so create() always hands back the single instance kept in InstanceHolder.
 */
package com.cylatro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings("unchecked")
public final class ApplicationModule_ProvideUiDispatcherFactory implements Factory<CoroutineDispatcher> {

  @Override
  public CoroutineDispatcher get() {
    return provideUiDispatcher();
  }

  public static ApplicationModule_ProvideUiDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideUiDispatcher() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ApplicationModule.provideUiDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The shared instance is built only when create() first touches this nested class, by Java's
   * lazy class initialization.
   */
  public static final class InstanceHolder {
    public static final ApplicationModule_ProvideUiDispatcherFactory INSTANCE = new ApplicationModule_ProvideUiDispatcherFactory();
  }
}
