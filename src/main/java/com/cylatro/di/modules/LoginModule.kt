/*
 * Registers the login and onboarding activities for Dagger Android injection and adds the initial
 * and login mail view models to the view model map, keyed by class. Each
 * @ContributesAndroidInjector method makes a subcomponent for its activity, and only the login
 * mail activity's subcomponent also installs ViewModelBuilder. The initial view model binding
 * carries @Singleton, while the login mail binding has no scope.
 */
package com.cylatro.di.modules

import androidx.lifecycle.ViewModel
import com.cylatro.di.ViewModelBuilder
import com.cylatro.di.ViewModelKey
import com.cylatro.initial.InitialViewModel
import com.cylatro.login.presentation.LoginMailActivity
import com.cylatro.login.viewmodel.LoginMailViewModel
import com.cylatro.presentation.activity.CreateAccountActivity
import com.cylatro.presentation.activity.EnterPasswordActivity
import com.cylatro.presentation.activity.FinishEmailActivity
import com.cylatro.presentation.activity.InitialActivity
import com.cylatro.presentation.activity.SplashActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import javax.inject.Singleton

@Module
abstract class LoginModule {

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Singleton
    @Binds
    @IntoMap
    @ViewModelKey(InitialViewModel::class)
    internal abstract fun bindInitialViewModel(viewModel: InitialViewModel): ViewModel

    /**
     * Map ViewModel to the Module, this is done
     * to access them within the activities and fragments
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginMailViewModel::class)
    internal abstract fun bindViewModel(viewModel: LoginMailViewModel): ViewModel

    /**
     * With no modules listed, this activity's subcomponent adds no bindings beyond those it
     * inherits from the parent component.
     */
    @ContributesAndroidInjector
    internal abstract fun createAccountActivity(): CreateAccountActivity

    /**
     * ViewModelBuilder is installed into this activity's subcomponent on top of the parent's
     * bindings.
     */
    @ContributesAndroidInjector(modules = [ViewModelBuilder::class])
    internal abstract fun loginMailActivity(): LoginMailActivity

    @ContributesAndroidInjector
    internal abstract fun enterPasswordActivity(): EnterPasswordActivity

    @ContributesAndroidInjector
    internal abstract fun splashActivity(): SplashActivity

    @ContributesAndroidInjector
    internal abstract fun initialActivity(): InitialActivity

    @ContributesAndroidInjector
    internal abstract fun finishEmailActivity(): FinishEmailActivity
}
