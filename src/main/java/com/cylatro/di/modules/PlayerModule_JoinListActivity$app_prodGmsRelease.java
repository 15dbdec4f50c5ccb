/*
 * Registers JoinListActivity for Dagger Android injection: its subcomponent Factory goes into the
 * class-keyed injector map, and the subcomponent adds ViewModelBuilder to the bindings available
 * when injecting the activity.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.presentation.activity.JoinListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = PlayerModule_JoinListActivity$app_prodGmsRelease.JoinListActivitySubcomponent.class
)
public abstract class PlayerModule_JoinListActivity$app_prodGmsRelease {
  /**
   * Matched against JoinListActivity's exact class during injection; the key must appear only once
   * across the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(JoinListActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      JoinListActivitySubcomponent.Factory builder);

  /**
   * ViewModelBuilder is scoped to this subcomponent, so its bindings are visible only while
   * injecting JoinListActivity.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface JoinListActivitySubcomponent extends AndroidInjector<JoinListActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<JoinListActivity> {}
  }
}
