/*
 * Registers ConnectActivity in the class-keyed injector map in the same way as other activity
 * modules, but its subcomponent also installs ViewModelBuilder. The bindings from that module are
 * therefore visible only inside the injector built for a ConnectActivity.
 */
package com.cylatro.di.modules;

import com.cylatro.di.ViewModelBuilder;
import com.cylatro.tvconnect.ConnectActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This is a dagger.Module.
 */
@dagger.Module(
  subcomponents = TVConnectModule_ConnectActivity.ConnectActivitySubcomponent.class
)
public abstract class TVConnectModule_ConnectActivity {
  @Binds
  @IntoMap
  @ClassKey(ConnectActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConnectActivitySubcomponent.Factory builder);

  /**
   * Dagger-Android builds a new subcomponent for each injection, so the ViewModelBuilder bindings
   * are set up again for each ConnectActivity it injects.
   */
  @Subcomponent(
    modules = ViewModelBuilder.class
  )
  public interface ConnectActivitySubcomponent extends AndroidInjector<ConnectActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConnectActivity> {}
  }
}
