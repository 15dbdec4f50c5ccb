/*
 * Declares the feed screen's bindings: an injector for RecordingFeedActivity, the remote records
 * source, and FeedViewModel's entry in the ViewModel map that KSViewModelFactory reads.
 */
package com.cylatro.di.modules

import androidx.lifecycle.ViewModel
import com.cylatro.data.source.base.RecordsRemoteDataSource
import com.cylatro.di.RemoteDataSource
import com.cylatro.di.ViewModelBuilder
import com.cylatro.di.ViewModelKey
import com.cylatro.feed.view.RecordingFeedActivity
import com.cylatro.feed.viewmodel.FeedViewModel
import com.cylatro.repository.RecordsDataSource
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class FeedModuleBinds{
    /**
     * Generates a subcomponent for the activity with its own ViewModelBuilder and the fragment
     * injector module, so its fragments are injected as children of it.
     */
    @ContributesAndroidInjector(
        modules = [ViewModelBuilder::class, FeedModuleFragmentBuilder::class]
    )
    abstract fun recordingFeedActivity(): RecordingFeedActivity

    /**
     * Maps RecordsRemoteDataSource from the data.source.base package onto the RecordsDataSource
     * interface that RecordsRepository takes.
     */
    @RemoteDataSource
    @Binds
    abstract fun bindRecordsRemoteDataSource(remoteDataSource: RecordsRemoteDataSource): RecordsDataSource

    /**
     * Without this entry, KSViewModelFactory throws for FeedViewModel unless another key is a
     * subclass of it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FeedViewModel::class)
    abstract fun bindFeedViewModel(viewModel: FeedViewModel): ViewModel
}
