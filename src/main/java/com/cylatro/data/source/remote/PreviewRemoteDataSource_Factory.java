/*
 * Dagger factory for PreviewRemoteDataSource, which depends only on a PreviewService and takes no
 * dispatcher. Each get call reads the provider once and builds a new source through newInstance.
 */
package com.cylatro.data.source.remote;

import com.cylatro.data.source.remote.service.PreviewService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewRemoteDataSource_Factory implements Factory<PreviewRemoteDataSource> {
  public final Provider<PreviewService> serviceProvider;

  public PreviewRemoteDataSource_Factory(Provider<PreviewService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PreviewRemoteDataSource get() {
    // Whether the service is shared across sources depends only on the provider.
    return newInstance(serviceProvider.get());
  }

  public static PreviewRemoteDataSource_Factory create(
      Provider<PreviewService> serviceProvider) {
    return new PreviewRemoteDataSource_Factory(serviceProvider);
  }

  public static PreviewRemoteDataSource newInstance(PreviewService service) {
    return new PreviewRemoteDataSource(service);
  }
}
