/*
 * Registers LoginMailActivity for Dagger Android injection: its subcomponent Factory enters the
 * class-keyed injector map, and that subcomponent adds ViewModelBuilder's bindings on top of its
 * parent's while injecting the activity.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.login.presentation.LoginMailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = LoginModule_LoginMailActivity$app_prodGmsRelease.LoginMailActivitySubcomponent.class
)
public abstract class LoginModule_LoginMailActivity$app_prodGmsRelease {
  /**
   * The key is LoginMailActivity's class; the entry is found only for that exact class and must
   * not be bound twice.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginMailActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginMailActivitySubcomponent.Factory builder);

  /**
   * ViewModelBuilder's bindings exist only inside this subcomponent, so other activities cannot
   * draw on this inclusion and need their own.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface LoginMailActivitySubcomponent extends AndroidInjector<LoginMailActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<LoginMailActivity> {}
  }
}
