/*
 * Supplies the I/O CoroutineDispatcher from the static ApplicationModule.provideIoDispatcher. The
 * factory needs no inputs, so create() always returns one shared instance held in InstanceHolder.
 */
package com.cylatro.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings("unchecked")
public final class ApplicationModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {

  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static ApplicationModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ApplicationModule.provideIoDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The shared instance is built only when create() first touches this nested class, through
   * Java's lazy class initialization.
   */
  public static final class InstanceHolder {
    public static final ApplicationModule_ProvideIoDispatcherFactory INSTANCE = new ApplicationModule_ProvideIoDispatcherFactory();
  }
}
