/*
 * Produces FeedViewModel instances for dependency injection. create wraps five providers in a
 * factory. get pulls one value from each provider on every call and passes them to newInstance,
 * which calls the FeedViewModel constructor directly, so each get call builds a new view model.
 */
package com.cylatro.feed.viewmodel;

import com.cylatro.controller.LikeController;
import com.cylatro.controller.SongController;
import com.cylatro.repository.RecordsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FeedViewModel_Factory implements Factory<FeedViewModel> {
  public final Provider<RecordsRepository> recordingRepositoryProvider;

  public final Provider<SongController> songControllerProvider;

  public final Provider<LikeController> likeControllerProvider;

  /**
   * The io and ui dispatchers share the CoroutineDispatcher type, so only their argument position
   * keeps them apart; swapping them still compiles but gives the view model the wrong dispatcher
   * for each role.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<CoroutineDispatcher> uiDispatcherProvider;

  public FeedViewModel_Factory(Provider<RecordsRepository> recordingRepositoryProvider,
      Provider<SongController> songControllerProvider,
      Provider<LikeController> likeControllerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> uiDispatcherProvider) {
    this.recordingRepositoryProvider = recordingRepositoryProvider;
    this.songControllerProvider = songControllerProvider;
    this.likeControllerProvider = likeControllerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.uiDispatcherProvider = uiDispatcherProvider;
  }

  @Override
  public FeedViewModel get() {
    // Providers are queried in constructor parameter order, and a provider that throws stops
    // construction before any FeedViewModel exists.
    return newInstance(recordingRepositoryProvider.get(), songControllerProvider.get(), likeControllerProvider.get(), ioDispatcherProvider.get(), uiDispatcherProvider.get());
  }

  public static FeedViewModel_Factory create(
      Provider<RecordsRepository> recordingRepositoryProvider,
      Provider<SongController> songControllerProvider,
      Provider<LikeController> likeControllerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> uiDispatcherProvider) {
    return new FeedViewModel_Factory(recordingRepositoryProvider, songControllerProvider, likeControllerProvider, ioDispatcherProvider, uiDispatcherProvider);
  }

  public static FeedViewModel newInstance(RecordsRepository recordingRepository,
      SongController songController, LikeController likeController,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher uiDispatcher) {
    return new FeedViewModel(recordingRepository, songController, likeController, ioDispatcher, uiDispatcher);
  }
}
