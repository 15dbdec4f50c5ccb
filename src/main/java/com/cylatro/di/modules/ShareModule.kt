/*
 * Registers ShareActivity for Dagger Android injection through a subcomponent with no extra
 * modules.
 */
package com.cylatro.di.modules

import com.cylatro.presentation.activity.ShareActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ShareModule {

    @ContributesAndroidInjector
    internal abstract fun shareActivity(): ShareActivity
}
