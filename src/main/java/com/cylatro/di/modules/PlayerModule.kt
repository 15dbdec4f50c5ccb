/*
 * Registers the preview, player, join list, personalize and sing mode activities for Dagger
 * Android injection, and maps the preview view model by its class. Every activity here gets its
 * own subcomponent with ViewModelBuilder installed.
 */
package com.cylatro.di.modules

import androidx.lifecycle.ViewModel
import com.cylatro.di.ViewModelBuilder
import com.cylatro.di.ViewModelKey
import com.cylatro.player.presentation.PreviewActivity
import com.cylatro.player.viewmodel.PreviewViewModel
import com.cylatro.presentation.activity.JoinListActivity
import com.cylatro.presentation.activity.PersonalizeActivity
import com.cylatro.presentation.activity.SingModeActivity
import com.cylatro.presentation.player.NewPlayerActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

@Module
abstract class PlayerModule {

    /**
     * Generates a subcomponent and injector factory for PreviewActivity, which is used when the
     * activity is injected.
     */
    @ContributesAndroidInjector(modules = [(ViewModelBuilder::class)])
    internal abstract fun previewActivity(): PreviewActivity

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Binds
    @IntoMap
    @ViewModelKey(PreviewViewModel::class)
    internal abstract fun bindPreviewViewModel(viewModel: PreviewViewModel): ViewModel

    /**
     * The player activity's view model is mapped in PreviewModuleBinds, not in this module.
     */
    @ContributesAndroidInjector(modules = [(ViewModelBuilder::class)])
    internal abstract fun newPlayerActivity(): NewPlayerActivity

    @ContributesAndroidInjector(modules = [(ViewModelBuilder::class)])
    internal abstract fun joinListActivity(): JoinListActivity

    @ContributesAndroidInjector(modules = [(ViewModelBuilder::class)])
    internal abstract fun personalizeActivity(): PersonalizeActivity

    @ContributesAndroidInjector(modules = [(ViewModelBuilder::class)])
    internal abstract fun singModeActivity(): SingModeActivity
}
