/*
 * Creates MusicBookViewModel from AppPreferences and an InitialDialogRepository; each is held as a
 * Provider and resolved afresh on every get. The two values go to the constructor preferences
 * first, so the parameter order of create, this constructor and newInstance has to match the view
 * model's constructor.
 */
package com.cylatro.musicbook;

import com.cylatro.data.AppPreferences;
import com.cylatro.data.source.InitialDialogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicBookViewModel_Factory implements Factory<MusicBookViewModel> {
  public final Provider<AppPreferences> preferencesProvider;

  public final Provider<InitialDialogRepository> initialDialogRepositoryProvider;

  public MusicBookViewModel_Factory(Provider<AppPreferences> preferencesProvider, Provider<InitialDialogRepository> initialDialogRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.initialDialogRepositoryProvider = initialDialogRepositoryProvider;
  }

  @Override
  public MusicBookViewModel get() {
    return newInstance(preferencesProvider.get(), initialDialogRepositoryProvider.get());
  }

  public static MusicBookViewModel_Factory create(Provider<AppPreferences> preferencesProvider, Provider<InitialDialogRepository> initialDialogRepositoryProvider) {
    return new MusicBookViewModel_Factory(preferencesProvider, initialDialogRepositoryProvider);
  }

  public static MusicBookViewModel newInstance(AppPreferences preferences, InitialDialogRepository initialDialogRepository) {
    return new MusicBookViewModel(preferences, initialDialogRepository);
  }
}
