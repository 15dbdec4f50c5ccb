/*
 * Registers SplashActivity for Dagger Android injection by binding its subcomponent Factory into
 * the class-keyed injector map; the subcomponent named in @Module does the injection.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoginModule_SplashActivity$app_prodGmsRelease.SplashActivitySubcomponent.class
)
public abstract class LoginModule_SplashActivity$app_prodGmsRelease {
  /**
   * Lookup uses SplashActivity's exact class as the key, and a second binding under it makes
   * Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Factory builder);

  /**
   * No modules, so only the parent component's bindings apply.
   */
  @Subcomponent
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
