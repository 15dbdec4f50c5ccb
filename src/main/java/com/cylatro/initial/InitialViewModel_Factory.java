/*
 * Builds InitialViewModel instances from a RealtimeDatabaseProvider. get asks the Provider anew on
 * each call, so whether instances share one database provider depends on how that Provider is
 * bound. create wraps a Provider into a factory, and newInstance builds from a value already in
 * hand.
 */
package com.cylatro.initial;

import com.cylatro.realtime.RealtimeDatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InitialViewModel_Factory implements Factory<InitialViewModel> {
  public final Provider<RealtimeDatabaseProvider> realtimeDatabaseProviderProvider;

  public InitialViewModel_Factory(Provider<RealtimeDatabaseProvider> realtimeDatabaseProviderProvider) {
    this.realtimeDatabaseProviderProvider = realtimeDatabaseProviderProvider;
  }

  @Override
  public InitialViewModel get() {
    return newInstance(realtimeDatabaseProviderProvider.get());
  }

  public static InitialViewModel_Factory create(Provider<RealtimeDatabaseProvider> realtimeDatabaseProviderProvider) {
    return new InitialViewModel_Factory(realtimeDatabaseProviderProvider);
  }

  public static InitialViewModel newInstance(RealtimeDatabaseProvider realtimeDatabaseProvider) {
    return new InitialViewModel(realtimeDatabaseProvider);
  }
}
