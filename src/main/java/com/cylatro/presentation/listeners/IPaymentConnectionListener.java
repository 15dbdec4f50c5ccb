/*
 * Receives payment connection results, either an error message or a list of PaymentPlanEntity,
 * plus a request to show the premium dialog.
 */
package com.cylatro.presentation.listeners;

import com.cylatro.entity.PaymentPlanEntity;

import java.util.ArrayList;

public interface IPaymentConnectionListener {
    void paymentConnectionError(String message);
    void paymentConnectionList(ArrayList<PaymentPlanEntity> list);
    void showPremiumDialog();
}
