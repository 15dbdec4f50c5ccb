/*
 * Binds KSViewModelFactory as the ViewModelProvider.Factory for any component that installs this
 * module.
 */
package com.cylatro.di

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelBuilder {
    @Binds
    internal abstract fun bindViewModelFactory(factory: KSViewModelFactory): ViewModelProvider.Factory
}
