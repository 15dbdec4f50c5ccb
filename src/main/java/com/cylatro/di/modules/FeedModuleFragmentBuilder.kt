/*
 * Contributes an injector for RecordingFeedFragment that installs ViewModelBuilder. Because it is
 * included from the activity's subcomponent, it is nested under that subcomponent.
 */
package com.cylatro.di.modules

import com.cylatro.di.ViewModelBuilder
import com.cylatro.feed.view.RecordingFeedFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FeedModuleFragmentBuilder{
    @ContributesAndroidInjector(
        modules = [ViewModelBuilder::class]
    )
    abstract fun recordingFeedFragment(): RecordingFeedFragment
}
