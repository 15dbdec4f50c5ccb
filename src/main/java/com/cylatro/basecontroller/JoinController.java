package com.cylatro.basecontroller;

import com.cylatro.entity.Profile;
import com.cylatro.entity.Recording;
import com.cylatro.presentation.activity.JoinListActivity;

/**
 * Presenter of the duet partner list: a picked recording opens the tutorial to join it.
 */
public class JoinController {

    private JoinListActivity view;

    public void setView(JoinListActivity view) {
        this.view = view;
    }

    public void selectJoin(Recording recording, Profile profile) {
        view.goToTutorial(recording, profile);
    }
}
