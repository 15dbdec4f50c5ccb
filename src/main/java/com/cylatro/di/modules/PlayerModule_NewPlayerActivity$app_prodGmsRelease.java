/*
 * Registers NewPlayerActivity for Dagger Android injection: the subcomponent Factory is bound into
 * the class-keyed injector map, and the subcomponent installs ViewModelBuilder on top of its
 * parent's bindings.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.presentation.player.NewPlayerActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = PlayerModule_NewPlayerActivity$app_prodGmsRelease.NewPlayerActivitySubcomponent.class
)
public abstract class PlayerModule_NewPlayerActivity$app_prodGmsRelease {
  /**
   * The entry is found only for NewPlayerActivity's exact class, and a duplicate key makes Dagger
   * reject the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(NewPlayerActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NewPlayerActivitySubcomponent.Factory builder);

  /**
   * ViewModelBuilder's bindings are added here for this activity only; other subcomponents must
   * list it themselves.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface NewPlayerActivitySubcomponent extends AndroidInjector<NewPlayerActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<NewPlayerActivity> {}
  }
}
