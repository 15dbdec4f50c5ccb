package com.cylatro.di.modules

import androidx.lifecycle.ViewModel
import com.cylatro.data.source.DefaultSearchRepository
import com.cylatro.data.source.SearchRepository
import com.cylatro.di.ViewModelKey
import com.cylatro.search.viewmodel.SearchViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import javax.inject.Singleton

/**
 * This file defines all abstract providers for the search
 */

@Module
abstract class SearchModuleBinds {

    /**
     * Bind the SearchRepository to the DefaultSearchRepository which will be injected as
     * singleton, so every time SearchRepository is used it will use the same instance of
     * the DefaultSearchRepository
     */
    @Singleton
    @Binds
    abstract fun bindSearchRepository(searchRepository: DefaultSearchRepository): SearchRepository

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    internal abstract fun bindSearchViewModel(viewModel: SearchViewModel): ViewModel
}
