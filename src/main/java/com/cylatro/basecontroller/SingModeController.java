package com.cylatro.basecontroller;

import com.cylatro.helper.SingModeEnum;
import com.cylatro.presentation.activity.SingModeActivity;

/**
 * Presenter of the solo/duet choice. A VIP song sung solo by a free user goes to the payment
 * screen instead of the player.
 */
public class SingModeController {

    private SingModeActivity view;

    public void setView(SingModeActivity view) {
        this.view = view;
    }

    public void goToSingle(boolean userPremium, boolean songVip) {
        if (songVip && !userPremium) {
            view.goToPayment(SingModeEnum.SINGLE);
        } else {
            view.goToLrcPlayer();
        }
    }

    public void goToJoin() {
        view.goToJoin();
    }
}
