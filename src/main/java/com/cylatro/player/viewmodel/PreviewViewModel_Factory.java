/*
 * Builds PreviewViewModel instances around a SongsRepository. get resolves the repository from its
 * Provider on each call, newInstance builds from an existing repository, and create wraps a
 * Provider into a factory.
 */
package com.cylatro.player.viewmodel;

import com.cylatro.data.source.SongsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreviewViewModel_Factory implements Factory<PreviewViewModel> {
  public final Provider<SongsRepository> songsRepositoryProvider;

  public PreviewViewModel_Factory(Provider<SongsRepository> songsRepositoryProvider) {
    this.songsRepositoryProvider = songsRepositoryProvider;
  }

  @Override
  public PreviewViewModel get() {
    return newInstance(songsRepositoryProvider.get());
  }

  public static PreviewViewModel_Factory create(Provider<SongsRepository> songsRepositoryProvider) {
    return new PreviewViewModel_Factory(songsRepositoryProvider);
  }

  public static PreviewViewModel newInstance(SongsRepository songsRepository) {
    return new PreviewViewModel(songsRepository);
  }
}
