package com.cylatro.di.modules

import androidx.lifecycle.ViewModel
import com.cylatro.di.ViewModelBuilder
import com.cylatro.di.ViewModelKey
import com.cylatro.musicbook.MainViewModel
import com.cylatro.musicbook.MusicBookViewModel
import com.cylatro.presentation.activity.MainActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Both ViewModels are unscoped map entries keyed by class, so each lookup creates a fresh
 * instance.
 */
@Module
abstract class MusicBookModule {

    /**
     * This subcomponent installs ViewModelBuilder so MainActivity can resolve the ViewModels
     * mapped below.
     */
    @ContributesAndroidInjector(modules = [(ViewModelBuilder::class)])
    internal abstract fun mainActivity(): MainActivity

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Binds
    @IntoMap
    @ViewModelKey(MusicBookViewModel::class)
    internal abstract fun musicBookViewModel(viewModel: MusicBookViewModel): ViewModel

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    internal abstract fun mainViewModel(viewModel: MainViewModel): ViewModel
}
