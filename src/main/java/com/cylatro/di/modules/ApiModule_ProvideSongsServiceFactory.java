/*
 * Supplies a SongsService. get() fetches a Retrofit from retrofitProvider and passes it to
 * provideSongsService on the held ApiModule instance. Both get() and direct callers use the static
 * helper, which refuses a null result.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.remote.SongsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideSongsServiceFactory implements Factory<SongsService> {
  public final ApiModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideSongsServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SongsService get() {
    return provideSongsService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideSongsServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSongsServiceFactory(module, retrofitProvider);
  }

  public static SongsService provideSongsService(ApiModule instance, Retrofit retrofit) {
    // A null from the module method turns into a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideSongsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
