/*
 * Registers CreateAccountActivity for Dagger Android injection: the @Binds method puts its
 * subcomponent's Factory into a map keyed by the activity class, and the subcomponent named in
 * @Module performs the injection.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.CreateAccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoginModule_CreateAccountActivity$app_prodGmsRelease.CreateAccountActivitySubcomponent.class
)
public abstract class LoginModule_CreateAccountActivity$app_prodGmsRelease {
  /**
   * This key must equal the activity's runtime class for the lookup to find this factory; two
   * bindings under one key are rejected by Dagger.
   */
  @Binds
  @IntoMap
  @ClassKey(CreateAccountActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CreateAccountActivitySubcomponent.Factory builder);

  /**
   * No modules of its own, so only the parent component's bindings are available.
   */
  @Subcomponent
  public interface CreateAccountActivitySubcomponent extends AndroidInjector<CreateAccountActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<CreateAccountActivity> {}
  }
}
