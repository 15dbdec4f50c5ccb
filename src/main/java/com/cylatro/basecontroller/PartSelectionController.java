package com.cylatro.basecontroller;

import com.cylatro.helper.PartEnum;
import com.cylatro.presentation.activity.PartSelectionActivity;

/**
 * Presenter of the duet part choice: the picked part opens the tutorial.
 */
public class PartSelectionController {

    private PartSelectionActivity view;

    public void setView(PartSelectionActivity view) {
        this.view = view;
    }

    public void selectPart(PartEnum part) {
        view.goToTutorial(part);
    }
}
