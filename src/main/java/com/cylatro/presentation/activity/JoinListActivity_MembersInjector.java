/*
 * Supplies a JoinListActivity with the Android injector for its base class and an AuthToken,
 * taking one instance from each provider per injectMembers call. The base class's injector is set
 * before the token. injectAuthToken writes the field directly and can be called on its own.
 */
package com.cylatro.presentation.activity;

import com.cylatro.util.AuthToken;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class JoinListActivity_MembersInjector implements MembersInjector<JoinListActivity> {
    public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public final Provider<AuthToken> authTokenProvider;

    public JoinListActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<AuthToken> authTokenProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.authTokenProvider = authTokenProvider;
    }

    /**
     * Stores the providers only; no instance is created until injection.
     */
    public static MembersInjector<JoinListActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<AuthToken> authTokenProvider) {
        return new JoinListActivity_MembersInjector(androidInjectorProvider, authTokenProvider);
    }

    @Override
    public void injectMembers(JoinListActivity instance) {
        DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        injectAuthToken(instance, authTokenProvider.get());
    }

    @InjectedFieldSignature("com.cylatro.presentation.activity.JoinListActivity.authToken")
    public static void injectAuthToken(JoinListActivity instance, AuthToken authToken) {
        instance.authToken = authToken;
    }
}
