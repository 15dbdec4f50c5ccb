/*
 * Injects a RecordingFeedFragment, whose only injected member is the android injector it inherits
 * from DaggerFragment. Each injectMembers call takes a new value from the single provider and
 * hands the write to DaggerFragment's injector.
 */
package com.cylatro.feed.view;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class RecordingFeedFragment_MembersInjector implements MembersInjector<RecordingFeedFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public RecordingFeedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<RecordingFeedFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new RecordingFeedFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(RecordingFeedFragment instance) {
    // No field declared by the fragment itself is set here, only the inherited one.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
