/*
 * Registers an injector for RecordingFeedFragment. The nested subcomponent, built from the
 * ViewModelBuilder module alone, performs the injection. The abstract binding adds its Factory to
 * the multibound map of injector factories.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.feed.view.RecordingFeedFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents =
    FeedModuleFragmentBuilder_RecordingFeedFragment.RecordingFeedFragmentSubcomponent.class)
public abstract class FeedModuleFragmentBuilder_RecordingFeedFragment {

  @Subcomponent(modules = {
      ViewModelBuilder.class
  })
  public interface RecordingFeedFragmentSubcomponent
      extends AndroidInjector<RecordingFeedFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RecordingFeedFragment> {
    }
  }

  /**
   * Adds this Factory under the RecordingFeedFragment.class key, so a lookup by that class returns
   * this subcomponent's factory.
   */
  @Binds
  @IntoMap
  @ClassKey(RecordingFeedFragment.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RecordingFeedFragmentSubcomponent.Factory builder);
}
