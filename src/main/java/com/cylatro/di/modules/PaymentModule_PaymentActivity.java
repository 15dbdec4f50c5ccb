/*
 * Registers PaymentConnectionActivity for Dagger Android injection: the @Binds method enters its
 * subcomponent Factory into the class-keyed injector map, and the subcomponent listed in @Module
 * injects each instance.
 */
package com.cylatro.di.modules;

import com.cylatro.presentation.activity.PaymentConnectionActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = PaymentModule_PaymentActivity.PaymentConnectionActivitySubcomponent.class
)
public abstract class PaymentModule_PaymentActivity {
  /**
   * The key is PaymentConnectionActivity's class, not a class matching this module's name, and
   * lookup needs that exact class.
   */
  @Binds
  @IntoMap
  @ClassKey(PaymentConnectionActivity.class)
  public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PaymentConnectionActivitySubcomponent.Factory builder);

  /**
   * Lists no modules, so only parent-component bindings are injected.
   */
  @Subcomponent
  public interface PaymentConnectionActivitySubcomponent
      extends AndroidInjector<PaymentConnectionActivity> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PaymentConnectionActivity> {}
  }
}
