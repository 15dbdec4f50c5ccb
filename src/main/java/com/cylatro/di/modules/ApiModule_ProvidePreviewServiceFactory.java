/*
 * Supplies a PreviewService built by ApiModule.providePreviewService from an OkHttpClient and a
 * Gson, each fetched from its own provider when get() runs. Unlike the account, search and songs
 * service factories, this one passes the client and Gson straight to the module rather than a
 * Retrofit.
 */
package com.cylatro.di.modules;

import com.google.gson.Gson;
import com.cylatro.data.source.remote.service.PreviewService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvidePreviewServiceFactory implements Factory<PreviewService> {
  public final ApiModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Gson> gsonProvider;

  public ApiModule_ProvidePreviewServiceFactory(ApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreviewService get() {
    // Both providers are queried on every call, client first and then gson, and nothing is cached.
    return providePreviewService(module, clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvidePreviewServiceFactory create(ApiModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_ProvidePreviewServiceFactory(module, clientProvider, gsonProvider);
  }

  public static PreviewService providePreviewService(ApiModule instance, OkHttpClient client,
      Gson gson) {
    // Throws NullPointerException with the given message if the module returns null.
    return Preconditions.checkNotNull(instance.providePreviewService(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
