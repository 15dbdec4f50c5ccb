/*
 * Supplies an HttpProxyCacheServer by passing a Context from contextProvider to the static
 * ApplicationModule.provideHttpProxyCacheServer. Each get() fetches the Context again and rejects
 * a null result. An HttpProxyCacheServer is also one of the three inputs to the records repository
 * factory.
 */
package com.cylatro.di.modules;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideHttpProxyCacheServerFactory implements Factory<HttpProxyCacheServer> {
  public final Provider<Context> contextProvider;

  public ApplicationModule_ProvideHttpProxyCacheServerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpProxyCacheServer get() {
    return provideHttpProxyCacheServer(contextProvider.get());
  }

  public static ApplicationModule_ProvideHttpProxyCacheServerFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideHttpProxyCacheServerFactory(contextProvider);
  }

  public static HttpProxyCacheServer provideHttpProxyCacheServer(Context context) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(ApplicationModule.provideHttpProxyCacheServer(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
