/*
 * Dagger factory that builds a TVConnectViewModel around a controller taken from its provider, one
 * new view model per get().
 */
package com.cylatro.tvconnect.controller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TVConnectViewModel_Factory implements Factory<TVConnectViewModel> {
    public final Provider<TVConnectController> connectControllerProvider;

    public TVConnectViewModel_Factory(Provider<TVConnectController> connectControllerProvider) {
        this.connectControllerProvider = connectControllerProvider;
    }

    /**
     * The controller comes from the provider on each call, so whether view models share one
     * depends on that provider.
     */
    @Override
    public TVConnectViewModel get() {
        return newInstance(connectControllerProvider.get());
    }

    public static TVConnectViewModel_Factory create(
            Provider<TVConnectController> connectControllerProvider) {
        return new TVConnectViewModel_Factory(connectControllerProvider);
    }

    /**
     * Plain constructor call, which also works without any provider.
     */
    public static TVConnectViewModel newInstance(TVConnectController connectController) {
        return new TVConnectViewModel(connectController);
    }
}
