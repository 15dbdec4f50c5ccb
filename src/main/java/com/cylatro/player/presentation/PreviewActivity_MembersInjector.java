/*
 * Fills the injected fields of a PreviewActivity: the Android injector of its
 * DaggerAppCompatActivity base, its realtimeDb, and its viewModelFactory. Each injectMembers call
 * resolves all three Providers again, so the activity receives whatever instances those bindings
 * yield at that moment.
 */
package com.cylatro.player.presentation;

import androidx.lifecycle.ViewModelProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class PreviewActivity_MembersInjector implements MembersInjector<PreviewActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<RealtimeDatabaseProvider> realtimeDbProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PreviewActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<RealtimeDatabaseProvider> realtimeDbProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.realtimeDbProvider = realtimeDbProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PreviewActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<RealtimeDatabaseProvider> realtimeDbProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PreviewActivity_MembersInjector(androidInjectorProvider, realtimeDbProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PreviewActivity instance) {
    // The base-class injector comes first, then realtimeDb, then viewModelFactory. Each setter
    // only writes a field, so none of them relies on the others already being set.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRealtimeDb(instance, realtimeDbProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation records which field this setter fills. The plain assignment needs realtimeDb to
   * be non-private, because this class reaches it from the same package.
   */
  @InjectedFieldSignature("com.cylatro.player.presentation.PreviewActivity.realtimeDb")
  public static void injectRealtimeDb(PreviewActivity instance, RealtimeDatabaseProvider realtimeDb) {
    instance.realtimeDb = realtimeDb;
  }

  @InjectedFieldSignature("com.cylatro.player.presentation.PreviewActivity.viewModelFactory")
  public static void injectViewModelFactory(PreviewActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
