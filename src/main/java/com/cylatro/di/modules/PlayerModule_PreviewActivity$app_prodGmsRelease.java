/*
 * Registers PreviewActivity for Dagger Android injection: the subcomponent Factory enters the
 * class-keyed injector map, and the subcomponent adds ViewModelBuilder to the parent's bindings
 * during injection.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.player.presentation.PreviewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = PlayerModule_PreviewActivity$app_prodGmsRelease.PreviewActivitySubcomponent.class
)
public abstract class PlayerModule_PreviewActivity$app_prodGmsRelease {
  /**
   * Only PreviewActivity's exact class finds this entry, and the key must be unique across map
   * bindings.
   */
  @Binds
  @IntoMap
  @ClassKey(PreviewActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PreviewActivitySubcomponent.Factory builder);

  /**
   * ViewModelBuilder's bindings live only in this subcomponent, available just while
   * PreviewActivity is injected.
   */
  @Subcomponent(
    modules = {
      ViewModelBuilder.class
    }
  )
  public interface PreviewActivitySubcomponent extends AndroidInjector<PreviewActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PreviewActivity> {}
  }
}
