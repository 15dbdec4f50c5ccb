/*
 * Turns a DialogAction into Runnables, one for the main action and one for the back button.
 */
package com.cylatro.data.source.base

interface DialogActionProvider {
    fun provideAction(action: DialogAction): Runnable
    fun provideBackButtonEvent(action: DialogAction): Runnable
}
