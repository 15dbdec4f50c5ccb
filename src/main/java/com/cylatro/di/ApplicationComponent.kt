/*
 * Root Dagger graph: the application-scoped component that combines the networking, API, storage
 * and feature modules and injects KSApplication. It is created through its Factory with a Context,
 * which becomes the Context binding that providers such as those in ApplicationModule and
 * FeedModule receive. AndroidInjectionModule, together with the injectors the feature modules
 * contribute, lets activities and fragments get their own subcomponents from it.
 */
package com.cylatro.di

import android.content.Context
import com.cylatro.KSApplication
import com.cylatro.di.modules.ApiModule
import com.cylatro.di.modules.ApplicationModule
import com.cylatro.di.modules.FeedModule
import com.cylatro.di.modules.InitialDialogModule
import com.cylatro.di.modules.LoginModule
import com.cylatro.di.modules.MusicBookModule
import com.cylatro.di.modules.NetworkModule
import com.cylatro.di.modules.PaymentModule
import com.cylatro.di.modules.PlayerModule
import com.cylatro.di.modules.PreviewModule
import com.cylatro.di.modules.RealtimeDatabaseModule
import com.cylatro.di.modules.SearchModule
import com.cylatro.di.modules.ShareModule
import com.cylatro.di.modules.TVConnectModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import javax.inject.Singleton

/**
 * Singleton is the scope shared by the Singleton providers in the listed modules, so each of those
 * gives one instance for the component's lifetime.
 */
@Singleton
@Component(
    modules = [
        NetworkModule::class,
        ApiModule::class,
        ApplicationModule::class,
        AndroidInjectionModule::class,
        ViewModelBuilder::class,
        LoginModule::class,
        PlayerModule::class,
        InitialDialogModule::class,
        SearchModule::class,
        PreviewModule::class,
        FeedModule::class,
        MusicBookModule::class,
        RealtimeDatabaseModule::class,
        ShareModule::class,
        TVConnectModule::class,
        PaymentModule::class
    ]
)
interface ApplicationComponent : AndroidInjector<KSApplication> {
    @Component.Factory
    interface Factory {
        /**
         * The passed Context is bound as given, and calling create again builds a separate graph
         * with its own singletons.
         */
        fun create(@BindsInstance applicationContext: Context): ApplicationComponent
    }
}
