/*
 * Supplies a PreviewDataSource to Dagger by taking a PreviewService from the stored provider and
 * passing it to PreviewModule.provideSearchRemoteDataSource. The static method wraps that call in
 * Preconditions.checkNotNull, so a null result throws NullPointerException with the given message
 * instead of reaching get() callers.
 */
package com.cylatro.di.modules;

import com.cylatro.data.source.base.PreviewDataSource;
import com.cylatro.data.source.remote.service.PreviewService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} to provide the preview data source
 */
public final class PreviewModule_ProvideSearchRemoteDataSourceFactory implements Factory<PreviewDataSource> {
  public final Provider<PreviewService> serviceProvider;

  public PreviewModule_ProvideSearchRemoteDataSourceFactory(Provider<PreviewService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PreviewDataSource get() {
    // The provider is asked again on every get(), so whether callers share one service depends on
    // that provider's binding.
    return provideSearchRemoteDataSource(serviceProvider.get());
  }

  public static PreviewModule_ProvideSearchRemoteDataSourceFactory create(Provider<PreviewService> service) {
    return new PreviewModule_ProvideSearchRemoteDataSourceFactory(service);
  }

  public static PreviewDataSource provideSearchRemoteDataSource(PreviewService service) {
    return Preconditions.checkNotNull(
        PreviewModule.provideSearchRemoteDataSource(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
