/*
 * Registers EnterPasswordActivity for Dagger Android injection by mapping the activity class to
 * its subcomponent Factory; the subcomponent declared in @Module injects each activity instance.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.EnterPasswordActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoginModule_EnterPasswordActivity$app_prodGmsRelease.EnterPasswordActivitySubcomponent.class
)
public abstract class LoginModule_EnterPasswordActivity$app_prodGmsRelease {
  /**
   * The ClassKey is matched against the activity's class at injection time, and two map entries
   * with the same key make Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(EnterPasswordActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EnterPasswordActivitySubcomponent.Factory builder);

  /**
   * Lists no modules, so it injects only from bindings its parent provides.
   */
  @Subcomponent
  public interface EnterPasswordActivitySubcomponent extends AndroidInjector<EnterPasswordActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<EnterPasswordActivity> {}
  }
}
