/*
 * Supplies the realtime database provider from RealtimeDatabaseModule.firebaseRealtimeDatabase(),
 * which takes no inputs, so the factory holds no state and one shared instance serves every
 * caller; a null result fails with NullPointerException through checkNotNull.
 */
package com.cylatro.di.modules;

import com.cylatro.realtime.RealtimeDatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RealtimeDatabaseModule_FirebaseRealtimeDatabaseFactory implements Factory<RealtimeDatabaseProvider> {
  @Override
  public RealtimeDatabaseProvider get() {
    return firebaseRealtimeDatabase();
  }

  public static RealtimeDatabaseModule_FirebaseRealtimeDatabaseFactory create() {
    // Returns the same instance on every call; the nested holder class is initialised by the JVM
    // only on first access, which creates it lazily.
    return InstanceHolder.INSTANCE;
  }

  public static RealtimeDatabaseProvider firebaseRealtimeDatabase() {
    return Preconditions.checkNotNull(
        RealtimeDatabaseModule.firebaseRealtimeDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class InstanceHolder {
    public static final RealtimeDatabaseModule_FirebaseRealtimeDatabaseFactory INSTANCE = new RealtimeDatabaseModule_FirebaseRealtimeDatabaseFactory();
  }
}
