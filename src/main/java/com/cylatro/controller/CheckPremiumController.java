/*
 * Fetches the signed-in user's premium flag with a GET request, writes it onto the stored User and
 * saves that user back to preferences. The outcome goes to a ProcessListener under process id 11:
 * status 0 once the flag is saved, and 1 when parsing or the request fails. Failures also send an
 * "ErrorApp" tracking event with the error details. The user and token are loaded once in the
 * constructor, and setListenerProcess must be called before sendQuery, because both callbacks use
 * the listener without a null check.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPremiumController {

    public String link;
    public String mToken;
    public ProcessListener processListener;
    public AppPreferences preferences;
    /**
     * The response handler updates and saves this same instance instead of reading the user again.
     */
    public User user;
    public Context context;

    public CheckPremiumController(String mUrl, Context context){
        this.context = context;
        this.link = mUrl;

        preferences = new AppPreferences(context);
        // Assumes a user is already stored under this key, since getToken is called on the result
        // with no check.
        user = preferences.getUser(context.getString(R.string.value_key_user));
        mToken = user.getToken();
    }

    public void sendQuery() {
        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken )
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Expects {"data": {"premium": true|false}}; a missing key or
                            // non-boolean value throws JSONException and takes the failure path
                            // before setPremium runs, leaving the stored user as it was.
                            JSONObject dataObj = response.getJSONObject("data");
                            boolean premium = dataObj.getBoolean("premium");
                            user.setPremium(premium);
                            // Saved before the listener is told, so a listener that reads
                            // preferences sees the new premium value.
                            preferences.saveUser(context.getString(R.string.value_key_user),user);
                            processListener.onStatusProcessFinish(true, 11, 0);
                        } catch (JSONException e) {
                            e.printStackTrace();

                            processListener.onStatusProcessFinish(true, 11, 1);
                            String msg = "";
                            if(e.getMessage()!=null){
                                msg = e.getMessage();
                            }

                            // A fresh map is built for each event, so nothing carries over from
                            // one failure to the next.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("message", msg);
                            params.put("stackTrace",  Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                            params.remove("message");
                            params.remove("stackTrace");

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Reported first, before the tracking event is built; no toast is shown on
                        // either failure path here.
                        processListener.onStatusProcessFinish(true, 11, 1);
                        String msg = "";
                        if(anError.getErrorBody()!=null){
                            msg = anError.getErrorBody();
                        }


                        HashMap<String, String> params = new HashMap<>();
                        params.put("message", msg);

                        // A response exists only when the server answered; its status message goes
                        // in as message2.
                        if(anError.getResponse() != null){
                            params.put("message2", anError.getResponse().message());
                        }

                        params.put("errorCode", String.valueOf(anError.getErrorCode()));
                        params.put("stackTrace", CheckPremiumController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);

                    }
                });
    }

    public void setListenerProcess(ProcessListener listenerProcess) {
        this.processListener = listenerProcess;
    }
}
