/*
 * Binds the shared publish chain to PersonalizeActivity, which receives the record id the save
 * step stored.
 */
package com.cylatro.basecontroller

import com.cylatro.presentation.activity.PersonalizeActivity
import com.cylatro.repository.RecordsRepository

/**
 * Presenter of PersonalizeActivity: publishes the recording, then opens sharing.
 */
class PersonalizeController(repository: RecordsRepository) : RecordingPublishController(repository) {

    private var view: PersonalizeActivity? = null

    fun setView(view: PersonalizeActivity) {
        this.view = view
    }

    /**
     * Does nothing while setView has not been called, because view is still null.
     */
    override fun goToNextView() {
        view?.goToShare(recordId)
    }
}
