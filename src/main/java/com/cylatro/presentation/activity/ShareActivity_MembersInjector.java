/*
 * Dagger members injector for ShareActivity. Each injectMembers call takes a fresh value from each
 * provider, sets the Android injector through the base activity's injector, and then assigns
 * realtimeDb. create and the constructor only store the two providers.
 */
package com.cylatro.presentation.activity;

import com.cylatro.realtime.RealtimeDatabaseProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<RealtimeDatabaseProvider> realtimeDbProvider;

  public ShareActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RealtimeDatabaseProvider> realtimeDbProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.realtimeDbProvider = realtimeDbProvider;
  }

  public static MembersInjector<ShareActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RealtimeDatabaseProvider> realtimeDbProvider) {
    return new ShareActivity_MembersInjector(androidInjectorProvider, realtimeDbProvider);
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRealtimeDb(instance, realtimeDbProvider.get());
  }

  @InjectedFieldSignature("com.cylatro.presentation.activity.ShareActivity.realtimeDb")
  public static void injectRealtimeDb(ShareActivity instance, RealtimeDatabaseProvider realtimeDb) {
    instance.realtimeDb = realtimeDb;
  }
}
