/*
 * Supplies a LikeController to Dagger: get() fetches a Context and passes it to the static
 * FeedModule.provideSongLikeController, and a null result is rejected before it is returned.
 */
package com.cylatro.di.modules;

import android.content.Context;

import com.cylatro.controller.LikeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvideSongLikeControllerFactory implements Factory<LikeController> {
  public final Provider<Context> contextProvider;

  public FeedModule_ProvideSongLikeControllerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LikeController get() {
    // Each call resolves the Context again and delegates again, and nothing is cached here.
    return provideSongLikeController(contextProvider.get());
  }

  public static FeedModule_ProvideSongLikeControllerFactory create(Provider<Context> contextProvider) {
    return new FeedModule_ProvideSongLikeControllerFactory(contextProvider);
  }

  /** Proxies {@link FeedModule#provideSongLikeController(Context)}. */
  public static LikeController provideSongLikeController(Context context) {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null, so injected LikeController fields are never null.
    return Preconditions.checkNotNull(
        FeedModule.provideSongLikeController(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
