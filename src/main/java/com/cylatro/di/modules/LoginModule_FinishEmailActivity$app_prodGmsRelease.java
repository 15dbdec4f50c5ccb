/*
 * Registers FinishEmailActivity for Dagger Android injection: its subcomponent Factory is bound
 * into the class-keyed injector map, and the subcomponent listed in @Module injects the activity.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.FinishEmailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoginModule_FinishEmailActivity$app_prodGmsRelease.FinishEmailActivitySubcomponent.class
)
public abstract class LoginModule_FinishEmailActivity$app_prodGmsRelease {
  /**
   * The activity's class is the lookup key, so it must match exactly and may appear only once
   * across the graph's map bindings.
   */
  @Binds
  @IntoMap
  @ClassKey(FinishEmailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FinishEmailActivitySubcomponent.Factory builder);

  /**
   * Without modules it sees only what the enclosing component binds.
   */
  @Subcomponent
  public interface FinishEmailActivitySubcomponent extends AndroidInjector<FinishEmailActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FinishEmailActivity> {}
  }
}
