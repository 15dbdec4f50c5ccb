/*
 * Builds RecordsRemoteDataSource objects for injection. get calls the no-argument constructor and
 * then sets authToken through the members injector's static setter, so both ways of making an
 * instance fill the field the same way.
 */
package com.cylatro.data.source.base;

import com.cylatro.util.AuthToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordsRemoteDataSource_Factory implements Factory<RecordsRemoteDataSource> {
  public final Provider<AuthToken> authTokenProvider;

  public RecordsRemoteDataSource_Factory(Provider<AuthToken> authTokenProvider) {
    this.authTokenProvider = authTokenProvider;
  }

  @Override
  public RecordsRemoteDataSource get() {
    RecordsRemoteDataSource instance = newInstance();
    RecordsRemoteDataSource_MembersInjector.injectAuthToken(instance, authTokenProvider.get());
    return instance;
  }

  public static RecordsRemoteDataSource_Factory create(Provider<AuthToken> authTokenProvider) {
    return new RecordsRemoteDataSource_Factory(authTokenProvider);
  }

  public static RecordsRemoteDataSource newInstance() {
    return new RecordsRemoteDataSource();
  }
}
