/*
 * Registers SingModeActivity for Dagger Android injection: its subcomponent Factory enters the
 * class-keyed injector map, and the subcomponent brings in ViewModelBuilder alongside the parent's
 * bindings.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.presentation.activity.SingModeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = PlayerModule_SingModeActivity$app_prodGmsRelease.SingModeActivitySubcomponent.class
)
public abstract class PlayerModule_SingModeActivity$app_prodGmsRelease {
  /**
   * The key is SingModeActivity's class; injection finds this entry only for that exact class, and
   * a duplicate key is rejected.
   */
  @Binds
  @IntoMap
  @ClassKey(SingModeActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SingModeActivitySubcomponent.Factory builder);

  /**
   * ViewModelBuilder is installed only here, so its bindings serve SingModeActivity's injection
   * and no other activity's.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface SingModeActivitySubcomponent extends AndroidInjector<SingModeActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SingModeActivity> {}
  }
}
