/*
 * Registers an injector for RecordingFeedActivity. The nested subcomponent, assembled from the
 * ViewModelBuilder and FeedModuleFragmentBuilder modules, performs the injection. The abstract
 * binding puts the subcomponent's Factory into the multibound map of injector factories.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.feed.view.RecordingFeedActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FeedModuleBinds_RecordingFeedActivity.RecordingFeedActivitySubcomponent.class)
public abstract class FeedModuleBinds_RecordingFeedActivity {

  @Subcomponent(modules = {
      ViewModelBuilder.class,
      FeedModuleFragmentBuilder.class
  })
  public interface RecordingFeedActivitySubcomponent extends AndroidInjector<RecordingFeedActivity> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RecordingFeedActivity> {
    }
  }

  /**
   * Adds this Factory to the map under the RecordingFeedActivity.class key, so looking up that
   * class yields this subcomponent's factory.
   */
  @Binds
  @IntoMap
  @ClassKey(RecordingFeedActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RecordingFeedActivitySubcomponent.Factory builder);
}
