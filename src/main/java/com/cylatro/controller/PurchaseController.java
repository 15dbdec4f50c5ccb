/*
 * Posts purchase details to the server using the user token saved in preferences, and clears the
 * stored purchase values once the server answers. Callers add body values with AddParam and must
 * pass a Semaphore to setLock before calling sendQuery. sendQuery acquires one permit before
 * sending, and each callback releases two. When no token is stored, nothing is sent and the
 * purchase values are reported to Mixpanel instead.
 */
package com.cylatro.controller;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public class PurchaseController {

    public HashMap<String, String> params;
    public Context context;
    public String link;
    public String mToken;
    /**
     * Supplied by the caller through setLock. sendQuery uses it whenever a token is present, so it
     * must be set first.
     */
    public Semaphore semaphore;
    public AppPreferences preferences;

    public PurchaseController(String link, Context context) {
        //init the variables

        this.context = context;
        this.link = link;
        this.params = new HashMap<>();
        this.preferences = new AppPreferences(context);
        // Read once, at construction. onResponse deletes user_token from preferences, so a
        // controller created after a successful send finds no token and only reports.
        this.mToken = this.preferences.getValue("user_token");
    }

    /**
     * Set a (key,value) parameter to the queries parameters.
     * @param key
     * @param value
     */
    public void AddParam(String key, String value){
        this.params.put(key,value);
    }

    public void sendQuery(){


        //check if the token is not null
        if(mToken == null || mToken.equals("")) {
            // report the missing token to Mixpanel
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("message", "Error retrieving data from AppPreferences.");
            eventParams.put("stackTrace", PurchaseController.class.getSimpleName());
            // Only these four params are copied into the report, and any missing key gives a null
            // value.
            eventParams.put("order_id", this.params.get("order_id"));
            eventParams.put("purchase_token", this.params.get("purchase_token"));
            eventParams.put("subscription_id", this.params.get("subscription_id"));
            eventParams.put("plan_id", this.params.get("plan_id"));
            Mixpanel.getInstance().trackEventWithName("ErrorApp", eventParams);
        } else {
            // send the params to the server
            final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

            try {
                // Blocks the calling thread until a permit is available. If the wait is
                // interrupted, the stack trace is printed and the request is still sent.
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AndroidNetworking.post(link)
                    .addHeaders("platform", KsConstants.PLATFORM)
                    .addHeaders("country", preferences.getValue("country"))
                    .addHeaders("language", Locale.getDefault().getLanguage())
                    .addHeaders("Authorization", "token " + this.mToken)
                    .addBodyParameter(this.params)
                    .setPriority(Priority.MEDIUM)
                    .setExecutor(singleThreadExecutor)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Clears the stored purchase values and the token for any parsed
                            // reply, without checking its content.
                            preferences.deleteValue("purchase_token");
                            preferences.deleteValue("order_id");
                            preferences.deleteValue("subscription_id");
                            preferences.deleteValue("plan_id");
                            preferences.deleteValue("user_token");
                            // Both callbacks release two permits for the one acquired. For
                            // example, a semaphore starting at 1 permit goes to 0 at acquire and
                            // then to 2 here.
                            semaphore.release();
                            semaphore.release();
                            singleThreadExecutor.shutdown();
                        }

                        @Override
                        public void onError(ANError anError) {
                            HashMap<String, String> eventParams = new HashMap<>();
                            eventParams.put("message", "" + anError.getErrorBody() + ". " + "Error sending the purchase token and ID.");
                            if (anError.getResponse() != null) {
                                eventParams.put("message2", "" + anError.getResponse().message());
                            }
                            eventParams.put("errorCode", anError.getErrorCode() + "");
                            eventParams.put("stackTrace", PurchaseController.this.getClass().getSimpleName());
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", eventParams);
                            // Unlike onResponse, this path keeps the stored purchase values and
                            // token after an error.
                            semaphore.release();
                            semaphore.release();
                            singleThreadExecutor.shutdown();
                        }
                    });
        }
    }

    public void setLock(Semaphore semaphore){
        this.semaphore=semaphore;
    }
}
