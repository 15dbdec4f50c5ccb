/*
 * Supplies DefaultPreviewRepository instances to Dagger by storing the one PreviewDataSource
 * provider given at construction and handing its value to newInstance on each get().
 */
package com.cylatro.data.source;

import com.cylatro.data.source.base.PreviewDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultPreviewRepository_Factory implements Factory<DefaultPreviewRepository> {
  public final Provider<PreviewDataSource> remoteDataSourceProvider;

  public DefaultPreviewRepository_Factory(Provider<PreviewDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public DefaultPreviewRepository get() {
    // Each call asks the provider again and constructs a new repository, so two calls give two
    // distinct repository objects.
    return newInstance(remoteDataSourceProvider.get());
  }

  public static DefaultPreviewRepository_Factory create(
      Provider<PreviewDataSource> remoteDataSourceProvider) {
    return new DefaultPreviewRepository_Factory(remoteDataSourceProvider);
  }

  public static DefaultPreviewRepository newInstance(PreviewDataSource remoteDataSource) {
    return new DefaultPreviewRepository(remoteDataSource);
  }
}
