/*
 * Fills KSApplication's injected fields after the object exists. The constructor only stores the
 * two providers; injectMembers then takes one value from each on every call and writes it into the
 * given application. The Android injector goes into the field DaggerApplication holds, and the
 * HTTP cache proxy goes in through the static injectProxy.
 */
package com.cylatro;

import com.danikula.videocache.HttpProxyCacheServer;
import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class KSApplication_MembersInjector implements MembersInjector<KSApplication> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<HttpProxyCacheServer> proxyProvider;

  public KSApplication_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<HttpProxyCacheServer> proxyProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.proxyProvider = proxyProvider;
  }

  public static MembersInjector<KSApplication> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<HttpProxyCacheServer> proxyProvider) {
    return new KSApplication_MembersInjector(androidInjectorProvider, proxyProvider);
  }

  @Override
  public void injectMembers(KSApplication instance) {
    // The base class's dispatching injector is set before the subclass field, so it is in place
    // before the proxy is assigned.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectProxy(instance, proxyProvider.get());
  }

  /**
   * Assigns the field directly, so KSApplication.proxy must stay non-private and in this package.
   */
  @InjectedFieldSignature("com.cylatro.KSApplication.proxy")
  public static void injectProxy(KSApplication instance, HttpProxyCacheServer proxy) {
    instance.proxy = proxy;
  }
}
