/*
 * Fetches the signed-in user's music library of one kind from a fixed endpoint and hands the
 * parsed JSON to DataModel for storage. The constructor reads the auth token once from
 * preferences, and each sendQuery call issues one asynchronous GET. The result reaches the caller
 * only through the ProcessListener, which must be set with setProcessListener before a response
 * arrives. Outcomes are reported with process code 3: status 0 for success, and status 1 for a
 * parse or network failure, after a toast is shown and an ErrorApp event is tracked.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMusicController {

    public Context mContext;
    public String link;
    public DataModel mModel;
    public String mToken;
    public AppPreferences preferences;
    public ProcessListener processListener;

    public MyMusicController(String link, Context mContext) {
        this.link = link;
        this.mContext = mContext;
        mModel = new DataModel(mContext);
        preferences = new AppPreferences(mContext);
        // The token is captured here, so this instance does not see a later change of user. Every
        // request sends it as "token <value>" in the Authorization header.
        mToken = preferences.getUser(mContext.getString(R.string.value_key_user)).getToken();
    }

    // type: 1 = songs, 2 = artists, 3 = favorite playlist
    public void sendQuery(final int type){
        AndroidNetworking.get(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addQueryParameter("type", String.valueOf(type))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // An empty data array skips the model but still reports status 0, so
                            // the caller treats "no items" the same as success.
                            if (jsonArray.length() == 0) {
                                processListener.onStatusProcessFinish(true, 3, 0);
                            }
                            else{
                                // A type outside 1 to 3 with a non-empty array stores nothing, yet
                                // still reports status 0. Type 3 passes the whole response to the
                                // model, not just the data array.
                                if (type == 1){
                                    mModel.regSongs(jsonArray);
                                } else if (type == 2){
                                    mModel.regArtist(jsonArray);
                                } else if (type == 3){
                                    mModel.regPlayListFavorite(response);
                                }
                                processListener.onStatusProcessFinish(true, 3, 0);
                            }
                        } catch (JSONException e) {
                            // A response without a data array ends up here. The Application
                            // instance is the toast's context, while mContext is used only to
                            // resolve the string.
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            HashMap<String,String> params = new HashMap<String,String>();
                            params.put("message",e + "");
                            params.put("stackTrace",Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            processListener.onStatusProcessFinish(true, 3, 1);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        String error = anError + "";
                        // Only HTTP 503 gets the unavailable message, and every other error code
                        // gets the general one. The event's stackTrace entry holds only the class
                        // name, because no exception trace exists here.
                        if (anError.getErrorCode() == 503){
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("message", anError.getMessage() != null ? anError.getMessage():"");
                        params.put("message2", anError.getErrorBody() != null ? anError.getErrorBody():"");
                        params.put("errorCode", "" + anError.getErrorCode());
                        params.put("stackTrace", MyMusicController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        processListener.onStatusProcessFinish(true, 3, 1);
                    }
                });
    }

    public void setProcessListener(ProcessListener processListener){
        this.processListener = processListener;
    }
}
