/*
 * Registers InitialActivity for Dagger Android injection: the subcomponent's Factory is bound into
 * the class-keyed injector map, and the subcomponent listed in @Module injects each instance.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.InitialActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoginModule_InitialActivity$app_prodGmsRelease.InitialActivitySubcomponent.class
)
public abstract class LoginModule_InitialActivity$app_prodGmsRelease {
  /**
   * Injection looks up this entry by the activity's exact class; a duplicate key elsewhere makes
   * Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(InitialActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      InitialActivitySubcomponent.Factory builder);

  /**
   * Declares no modules, so only parent bindings reach the activity.
   */
  @Subcomponent
  public interface InitialActivitySubcomponent extends AndroidInjector<InitialActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<InitialActivity> {}
  }
}
