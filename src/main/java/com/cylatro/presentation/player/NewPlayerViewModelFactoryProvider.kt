/*
 * Function object returning the process-wide AndroidViewModelFactory for the activity's
 * Application, looked up on each invoke rather than at construction.
 */
package com.cylatro.presentation.player

import android.app.Application

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class NewPlayerViewModelFactoryProvider(
        private val activity: ComponentActivity
) : (() -> ViewModelProvider.AndroidViewModelFactory) {

    override fun invoke(): ViewModelProvider.AndroidViewModelFactory {
        val application: Application? = activity.application
        // Fails with IllegalArgumentException when the activity has no Application yet.
        requireNotNull(application) { "ViewModel can be accessed only when Activity is attached" }
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
}
