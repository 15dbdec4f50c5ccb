package com.cylatro.di.modules

import androidx.lifecycle.ViewModel
import com.cylatro.data.source.DefaultPreviewRepository
import com.cylatro.data.source.PreviewRepository
import com.cylatro.di.ViewModelKey
import com.cylatro.presentation.player.NewPlayerViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Module
abstract class PreviewModuleBinds {

    /**
     * Bind the PreviewRepository to the DefaultPreviewRepository which will be injected as
     * singleton, so every time PreviewRepository is used it will use the same instance of
     * the DefaultPreviewRepository
     */
    @Singleton
    @Binds
    abstract fun bindPreviewRepository(previewRepository: DefaultPreviewRepository): PreviewRepository

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Binds
    @IntoMap
    @ViewModelKey(NewPlayerViewModel::class)
    internal abstract fun bindNewPlayerViewModel(viewModel: NewPlayerViewModel): ViewModel
}
