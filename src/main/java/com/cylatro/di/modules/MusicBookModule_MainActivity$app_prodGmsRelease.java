/*
 * Registers MainActivity for Dagger Android injection: its subcomponent Factory goes into the
 * class-keyed injector map, and the subcomponent installs ViewModelBuilder alongside the parent's
 * bindings when injecting.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.presentation.activity.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = MusicBookModule_MainActivity$app_prodGmsRelease.MainActivitySubcomponent.class
)
public abstract class MusicBookModule_MainActivity$app_prodGmsRelease {
  /**
   * The map entry is found only for MainActivity's exact class, and the key must be unique across
   * the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  /**
   * ViewModelBuilder is installed here rather than in the parent, so its bindings reach only this
   * activity's injection.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
