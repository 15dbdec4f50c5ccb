/*
 * Supplies a SongController to Dagger by taking a Context from the injected provider and handing
 * it to the static FeedModule.provideSongController, whose result is null-checked before it is
 * returned.
 */
package com.cylatro.di.modules;

import android.content.Context;

import com.cylatro.controller.SongController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvideSongControllerFactory implements Factory<SongController> {
  public final Provider<Context> contextProvider;

  public FeedModule_ProvideSongControllerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SongController get() {
    // A Context is fetched and a new call made on every get(), with no caching here, so any
    // scoping must come from the component.
    return provideSongController(contextProvider.get());
  }

  public static FeedModule_ProvideSongControllerFactory create(Provider<Context> contextProvider) {
    return new FeedModule_ProvideSongControllerFactory(contextProvider);
  }

  /** Proxies {@link FeedModule#provideSongController(Context)}. */
  public static SongController provideSongController(Context context) {
    // A null result throws NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(
        FeedModule.provideSongController(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
