/*
 * Dagger factory that builds a new TVConnectController, with a Context taken from its provider,
 * each time get() is called.
 */
package com.cylatro.tvconnect.controller;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVConnectController_Factory implements Factory<TVConnectController> {
    public final Provider<Context> contextProvider;

    public TVConnectController_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Asks the provider for a Context on every call, so each call returns a separate controller.
     */
    @Override
    public TVConnectController get() {
        return newInstance(contextProvider.get());
    }

    public static TVConnectController_Factory create(Provider<Context> contextProvider) {
        return new TVConnectController_Factory(contextProvider);
    }

    /**
     * Static path that get() uses; it takes the Context directly instead of through a provider.
     */
    public static TVConnectController newInstance(Context context) {
        return new TVConnectController(context);
    }
}
