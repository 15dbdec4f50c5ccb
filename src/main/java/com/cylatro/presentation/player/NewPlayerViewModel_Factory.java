/*
 * Builds a NewPlayerViewModel from an application Context provider and a PreviewRepository
 * provider. get() takes a value from each provider and hands both to newInstance, which calls the
 * constructor. Each get() call therefore creates a new view model, while the dependencies follow
 * the providers' scoping.
 */
package com.cylatro.presentation.player;

import android.content.Context;

import com.cylatro.data.source.PreviewRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewPlayerViewModel_Factory implements Factory<NewPlayerViewModel> {
  public final Provider<Context> appProvider;

  public final Provider<PreviewRepository> previewRepositoryProvider;

  public NewPlayerViewModel_Factory(Provider<Context> appProvider,
      Provider<PreviewRepository> previewRepositoryProvider) {
    this.appProvider = appProvider;
    this.previewRepositoryProvider = previewRepositoryProvider;
  }

  @Override
  public NewPlayerViewModel get() {
    return newInstance(appProvider.get(), previewRepositoryProvider.get());
  }

  public static NewPlayerViewModel_Factory create(Provider<Context> appProvider,
      Provider<PreviewRepository> previewRepositoryProvider) {
    return new NewPlayerViewModel_Factory(appProvider, previewRepositoryProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without providers.
   */
  public static NewPlayerViewModel newInstance(Context app, PreviewRepository previewRepository) {
    return new NewPlayerViewModel(app, previewRepository);
  }
}
