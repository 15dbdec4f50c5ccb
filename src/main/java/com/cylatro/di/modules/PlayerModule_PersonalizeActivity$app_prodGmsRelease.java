/*
 * Registers PersonalizeActivity for Dagger Android injection: its subcomponent Factory goes into
 * the class-keyed injector map, and the subcomponent adds ViewModelBuilder's bindings to those
 * from the parent when injecting.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.presentation.activity.PersonalizeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = PlayerModule_PersonalizeActivity$app_prodGmsRelease.PersonalizeActivitySubcomponent.class
)
public abstract class PlayerModule_PersonalizeActivity$app_prodGmsRelease {
  /**
   * PersonalizeActivity's class is the lookup key; it must match exactly and be bound only once in
   * the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(PersonalizeActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PersonalizeActivitySubcomponent.Factory builder);

  /**
   * Installing ViewModelBuilder here confines its bindings to this subcomponent, so only
   * PersonalizeActivity's injection can use them.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface PersonalizeActivitySubcomponent extends AndroidInjector<PersonalizeActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PersonalizeActivity> {}
  }
}
