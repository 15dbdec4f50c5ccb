/*
 * Fills PersonalizeActivity's injected members. The DispatchingAndroidInjector goes in through the
 * shared DaggerAppCompatActivity step; the ViewModel factory and the realtime database provider
 * are written straight into the activity's fields. Each provider is read once per injectMembers
 * call. The static inject methods each set one field and can also be called on their own.
 */
package com.cylatro.presentation.activity;

import androidx.lifecycle.ViewModelProvider;

import com.cylatro.realtime.RealtimeDatabaseProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PersonalizeActivity_MembersInjector implements MembersInjector<PersonalizeActivity> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<RealtimeDatabaseProvider> realtimeDbProvider;

  public PersonalizeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<RealtimeDatabaseProvider> realtimeDbProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.realtimeDbProvider = realtimeDbProvider;
  }

  public static MembersInjector<PersonalizeActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<RealtimeDatabaseProvider> realtimeDbProvider) {
    return new PersonalizeActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, realtimeDbProvider);
  }

  @Override
  public void injectMembers(PersonalizeActivity instance) {
    // The Android injector goes first, then viewModelFactory, then realtimeDb; none of the three
    // setters reads another field.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRealtimeDb(instance, realtimeDbProvider.get());
  }

  /**
   * The annotation records the fully qualified field that this method writes.
   */
  @InjectedFieldSignature("com.cylatro.presentation.activity.PersonalizeActivity.realtimeDb")
  public static void injectRealtimeDb(PersonalizeActivity instance,
      RealtimeDatabaseProvider realtimeDb) {
    // The activity's field cannot be private, since it is assigned directly from this class in the
    // same package.
    instance.realtimeDb = realtimeDb;
  }

  @InjectedFieldSignature("com.cylatro.presentation.activity.PersonalizeActivity.viewModelFactory")
  public static void injectViewModelFactory(PersonalizeActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
