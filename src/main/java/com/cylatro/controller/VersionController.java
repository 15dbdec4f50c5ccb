/*
 * Posts a version-check request and reports the result through a ProcessListener. A caller builds
 * it with the endpoint and a Context, sets the listener, adds body fields with AddParam, and then
 * calls sendQuery. The listener must be set first, because every callback path calls it. On
 * success the force_update flag is read from the response and the listener gets status 0. On a
 * network or parse failure it gets status 1, and an "ErrorApp" event is tracked with details that
 * are added to the same params map only for that call.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionController {
    public Context context;
    public ProcessListener processListener;
    public String link;
    /**
     * Sent as the request body, and also reused as the property map of tracked error events.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * Only meaningful after a successful response; it stays false when the response carried no
     * boolean force_update.
     */
    public Boolean force_update = false;

    public VersionController(String link, Context cont) {
        context = cont;
        this.link = link;
    }

    public void setListenerProcess(ProcessListener processListener) {
        this.processListener = processListener;
    }

    public void AddParam(String field_name, String value) {
        params.put(field_name, value);
    }

    public void sendQuery() {

        AppPreferences preferences = new AppPreferences(context);
        AndroidNetworking.post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", "")
                .addBodyParameter(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Assigned before the listener is notified so the listener can read
                            // it; getBoolean throws when the key is missing or not a boolean,
                            // which sends control to the catch below.
                            force_update = response.getBoolean("force_update");
                            processListener.onStatusProcessFinish(true, ProcessEnum.VERSION.getValue(), 0);
                        } catch (JSONException e) {
                            processListener.onStatusProcessFinish(true, ProcessEnum.VERSION.getValue(), 1);
                            e.printStackTrace();
                            String msg = (e.getMessage() != null) ? e.getMessage() : "";
                            // Error details go into params only for the tracking call and are
                            // removed right after, so a later sendQuery posts just the original
                            // fields.
                            params.put("message", msg);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            params.remove("message");
                            params.remove("stackTrace");

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        processListener.onStatusProcessFinish(true, ProcessEnum.VERSION.getValue(), 1);
                        String msg = "" + anError;
                        String errorDetailMessage = "";
                        if (anError.getErrorDetail() != null)
                            errorDetailMessage = anError.getErrorDetail();
                        params.put("message", errorDetailMessage);
                        // message2 is only added when the error carries a response, while the
                        // removal below runs every time; removing an absent key leaves the map
                        // unchanged.
                        if (anError.getResponse() != null)
                            params.put("message2", "" + anError.getResponse());
                        params.put("errorCode", "" + anError.getErrorCode());
                        // Here stackTrace holds only this class's simple name, not an actual
                        // trace.
                        params.put("stackTrace", VersionController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove("message");
                        params.remove("message2");
                        params.remove("errorCode");
                        params.remove("stackTrace");
                    }
                });
    }
}
