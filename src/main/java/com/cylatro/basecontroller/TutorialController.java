package com.cylatro.basecontroller;

import com.cylatro.presentation.activity.TutorialActivity;

/**
 * Presenter of the tutorial: skipping it goes to the player.
 */
public class TutorialController {

    private TutorialActivity view;

    public void setView(TutorialActivity view) {
        this.view = view;
    }

    public void skipTutorial() {
        view.goToLrcPlayer();
    }
}
