/*
 * Sends the stored purchase details to the server in the background and repeats the request until
 * the "purchase_token" preference is gone. It reads token, order, subscription, plan and country
 * values from AppPreferences. For the Huawei branch it adds purchase time, purchase state and a
 * device code. The same PurchaseController and Semaphore serve every attempt: each attempt sends,
 * waits on the semaphore, checks the preference, then sleeps before the next try.
 */
package com.cylatro.services;

import android.content.Context;
import android.os.AsyncTask;

import com.cylatro.R;
import com.cylatro.controller.PurchaseController;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;

import java.util.concurrent.Semaphore;

public class AsyncPaymentTask extends AsyncTask<Context, Void, Void> {

    @Override
    public Void doInBackground(Context... params) {
        // Only the first Context passed to execute is used; calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        Context context = params[0];
        // Starts with one permit, which the first acquire below takes at once.
        Semaphore lock = new Semaphore(1);
        AppPreferences preferences = new AppPreferences(context);
        // If neither constant equals "gms", method stays empty and that empty string is what goes
        // to Manager.getUrl.
        String method = "";
        if ("gms".equals(KsConstants.HUAWEI_SERVICES)){
            method = context.getString(R.string.method_purchase_huawei);
        }else if ("gms".equals(KsConstants.GOOGLE_SERVICES)){
            method = context.getString(R.string.method_purchase);
        }
        PurchaseController controller = new PurchaseController(Manager.getUrl(method), context);
        controller.AddParam("purchase_token", preferences.getValue("purchase_token"));
        controller.AddParam("order_id", preferences.getValue("order_id"));
        controller.AddParam("subscription_id", preferences.getValue("subscription_id"));
        controller.AddParam("plan_id", preferences.getValue("plan_id"));
        controller.AddParam("country",preferences.getValue("country"));
        // These three parameters are sent only when the same Huawei condition chose the endpoint
        // above.
        if ("gms".equals(KsConstants.HUAWEI_SERVICES)){
            controller.AddParam("purchase_time",preferences.getValue("purchase_time"));
            controller.AddParam("purchase_state",preferences.getValue("purchase_state"));
            controller.AddParam("device","3");
        }
        controller.setLock(lock);
        // Resend the purchase until the stored token is cleared
        do{
            controller.sendQuery();
            try {
                // An interrupt here is only printed; the loop continues as if the permit had been
                // acquired.
                lock.acquire();
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The only exit from the loop; as long as the token stays stored, the request is
            // resent forever.
            if (!preferences.hasValue("purchase_token")){
                break;
            }
            try
            {
                // Waits 20 000 ms, that is 20 seconds, between attempts.
                Thread.sleep(20000);

            }catch (InterruptedException e) {
                e.printStackTrace();
            }

        }while (true);
        return null;
    }
}
