/*
 * Fills the authToken field of a RecordsRemoteDataSource that already exists. injectMembers takes
 * one AuthToken from the provider on every call and writes it through injectAuthToken, which the
 * factory also calls after construction.
 */
package com.cylatro.data.source.base;

import com.cylatro.util.AuthToken;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class RecordsRemoteDataSource_MembersInjector implements MembersInjector<RecordsRemoteDataSource> {
  public final Provider<AuthToken> authTokenProvider;

  public RecordsRemoteDataSource_MembersInjector(Provider<AuthToken> authTokenProvider) {
    this.authTokenProvider = authTokenProvider;
  }

  public static MembersInjector<RecordsRemoteDataSource> create(Provider<AuthToken> authTokenProvider) {
    return new RecordsRemoteDataSource_MembersInjector(authTokenProvider);
  }

  @Override
  public void injectMembers(RecordsRemoteDataSource instance) {
    injectAuthToken(instance, authTokenProvider.get());
  }

  @InjectedFieldSignature("com.cylatro.data.source.base.RecordsRemoteDataSource.authToken")
  public static void injectAuthToken(RecordsRemoteDataSource instance, AuthToken authToken) {
    instance.authToken = authToken;
  }
}
