/*
 * Registers ShareActivity with Dagger-Android by binding its subcomponent factory into the
 * class-keyed injector map. Injecting a ShareActivity looks up that class key and uses the factory
 * to build a ShareActivitySubcomponent that fills the activity's fields.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.ShareActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a dagger.Module.
 */
@dagger.Module(
  subcomponents = ShareModule_ShareActivity$app_prodGmsRelease.ShareActivitySubcomponent.class
)
public abstract class ShareModule_ShareActivity$app_prodGmsRelease {
  @Binds
  @IntoMap
  @ClassKey(ShareActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShareActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ShareActivitySubcomponent extends AndroidInjector<ShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShareActivity> {}
  }
}
