/*
 * Binds the shared publish chain to PreviewActivity, whose share screen receives the record id
 * from the save step.
 */
package com.cylatro.basecontroller

import com.cylatro.player.presentation.PreviewActivity
import com.cylatro.repository.RecordsRepository

/**
 * Presenter of PreviewActivity: publishes the recording, then opens sharing.
 */
class PreviewController(repository: RecordsRepository) : RecordingPublishController(repository) {

    private var view: PreviewActivity? = null

    fun setView(view: PreviewActivity) {
        this.view = view
    }

    /**
     * Does nothing before setView has been called.
     */
    override fun goToNextView() {
        view?.goToShare(recordId)
    }
}
