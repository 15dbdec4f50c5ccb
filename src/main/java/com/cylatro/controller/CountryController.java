/*
 * Asks a configured endpoint for the device's country with a GET that carries no Authorization
 * header, stores the returned string in preferences under "country" and also tags Crashlytics with
 * it. ArtistController and CheckPremiumController read this preference for their country header,
 * and this request sends the currently stored value as well. On a parse or network failure, any
 * country already saved is kept, and "PE" is written only when the stored value is empty. The
 * listener, if set, is told the COUNTRY process finished with status 0 on every path, so callers
 * proceed whether or not the lookup worked.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.crashlytics.android.Crashlytics;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryController implements Controller {

    public String link;
    public ProcessListener listener;
    public AppPreferences preferences;
    public Context context;

    /**
     * No user or token is read here, unlike the other controllers, so construction does not depend
     * on a stored user.
     */
    public CountryController(String mUrl, Context context) {
        this.preferences  = new AppPreferences(context);
        this.context = context;
        this.link = mUrl;
    }

    public void sendQuery() {
        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects the country as a plain string under "data"; it is saved
                            // exactly as received, with no format check.
                            String data = response.getString("data");

                            preferences.saveValue("country", data);
                            Crashlytics.setString("country", data);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            String country = preferences.getValue("country");
                            // An existing country is kept; the fallback is written only when the
                            // stored value is empty.
                            if(country.equals("")){
                                preferences.saveValue("country", "PE");
                            }

                            String msg = "";
                            if(e.getMessage()!=null){
                                msg = e.getMessage();
                            }

                            HashMap<String, String> params = new HashMap<>();
                            params.put("message", msg);
                            params.put("stackTrace",  Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                        }

                        // Runs after both the success branch and the parse-failure branch, each
                        // time with status 0, so a listener cannot tell from the status whether
                        // the country was refreshed.
                        if(listener!=null){
                            listener.onStatusProcessFinish(true, ProcessEnum.COUNTRY.getValue(),0);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        HashMap<String, String> params = new HashMap<>();
                        String country = preferences.getValue("country");
                        // Same fallback as the parse-failure path, so a previously stored country
                        // survives a failed request.
                        if(country.equals("")){
                            preferences.saveValue("country", "PE");
                        }

                        // The listener is told before the tracking event is built, with the same
                        // status 0 as on success.
                        if(listener!=null){
                            listener.onStatusProcessFinish(true, ProcessEnum.COUNTRY.getValue(),0);
                        }

                        String msg = "";
                        if(anError.getErrorBody()!=null){
                            msg = anError.getErrorBody();
                        }
                        params.put("message", msg);

                        if(anError.getResponse() != null){
                            params.put("message2", anError.getResponse().message());
                        }

                        // Error code, error body and response message together describe the failed
                        // request in the "ErrorApp" event; no toast is shown on this path.
                        params.put("errorCode", String.valueOf(anError.getErrorCode()));
                        params.put("stackTrace", CountryController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                    }
                });
    }

    public void setListenerProcess(ProcessListener listenerProcess) {
        this.listener = listenerProcess;
    }
}
