/*
 * Loads playlist data from the server with AndroidNetworking, stores it through DataModel, and
 * reports the outcome to a ProcessListener. The constructor caches the URL, the saved user's token
 * and the stored country. getPlayListGroups sends a GET and saves each returned group one by one.
 * getPlayLists sends a POST with venue and device values and hands the whole reply to the model.
 * Both methods clear stored playlists before writing and end by calling onStatusProcessFinish with
 * PLAYLIST and a status of 0 on success or 1 on failure; failures also show a toast and send an
 * ErrorApp event to Mixpanel.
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
import com.cylatro.entity.PlayListGroup;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListController {
    public String mUrl;
    public Context mContext;
    public DataModel mModel;
    /**
     * The token and country are read once, in the constructor. A later login or country change is
     * not seen by getPlayListGroups until a new controller is built, while getPlayLists reads the
     * country again on each call.
     */
    public String mToken;
    public String mCountry;
    public ProcessListener processListener;

    public PlayListController(String mUrl, Context mContext) {
        this.mUrl = mUrl;
        this.mContext = mContext;
        this.mModel = new DataModel(mContext);
        AppPreferences preferences = new AppPreferences(mContext);
        // The user is looked up under the R.string.value_key_user key, the same key
        // RegisterController uses when it saves the user after sign-up.
        this.mToken = preferences.getUser(mContext.getString(R.string.value_key_user)).getToken();
        this.mCountry = preferences.getValue("country");
    }

    /**
     * Sends a GET to mUrl with the platform, cached country, device language and "token <mToken>"
     * Authorization headers, then writes the returned groups to the model in order.
     */
    public void getPlayListGroups(){
        AndroidNetworking.get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",this.mCountry)
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + this.mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply must hold data.playlist_groups as an array. A missing key
                            // or a wrong type throws JSONException, which lands in the catch block
                            // and reports status 1.
                            JSONArray groups = response.getJSONObject("data").getJSONArray("playlist_groups");
                            // Stored playlists are cleared before any group is written, so a
                            // failure part way through leaves only the groups handled up to that
                            // point.
                            mModel.clearPlayLists();
                            for(int i=0;i < groups.length();i++){
                                JSONObject object = groups.getJSONObject(i);
                                PlayListGroup group = new PlayListGroup(object.getString("name"));
                                mModel.regPlayListGroup(group);
                                // Each group's full JSON object is passed as a string, keyed by
                                // the group name. For example, with three groups where the second
                                // fails, the first group is fully stored, the second group's
                                // PlayListGroup is stored, status 1 is reported, and the third
                                // group is never processed.
                                if(!mModel.regPlayList(object+"",group.getName())) {
                                    processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 1);
                                    Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                                    HashMap<String, String> eventParams= new HashMap<>();
                                    eventParams.put("message","Failed to register playlist");
                                    eventParams.put("stackTrace",PlayListController.this.getClass().getSimpleName());
                                    Mixpanel.getInstance().trackEventWithName("ErrorApp",eventParams);
                                    return;
                                }
                            }
                            // Reached only when every group registered. An empty array also ends
                            // here, with status 0.
                            processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            HashMap<String, String> eventParams= new HashMap<>();
                            eventParams.put("message","Failed to load playlists");
                            eventParams.put("stackTrace",Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",eventParams);
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // The listener is told about the failure before the toast is shown. HTTP
                        // 503 gets the unavailable message, and every other code gets the general
                        // message.
                        processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 1);
                        String resultString = "" + anError;
                        if (anError.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Toast.makeText(KSApplication.getInstance(),
                                    mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(),
                                    mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                        HashMap<String,String> eventParams= new HashMap<>();
                        eventParams.put("message", "" + anError.getErrorBody());
                        // message2 is only added when the error carries a response object.
                        if (anError.getResponse() != null) {
                            eventParams.put("message2", "" + anError.getResponse().message());
                        }
                        eventParams.put("errorCode",anError.getErrorCode()+"");
                        eventParams.put("stackTrace",PlayListController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",eventParams);
                    }
                });
    }

    /**
     * Posts the venue flag, venue name, language, country and the preferences token as reg_id,
     * plus the same headers as getPlayListGroups. Here the country header is read fresh from
     * preferences instead of from mCountry.
     */
    public void getPlayLists(){

        final AppPreferences preferences = new AppPreferences(mContext);
        AndroidNetworking.post(this.mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",preferences.getValue("country"))
                .addHeaders("language",Locale.getDefault().getLanguage())
                .addBodyParameter("is_bar",preferences.getValue("is_bar"))
                .addBodyParameter("name_bar",preferences.getValue("name_bar"))
                .addBodyParameter("lang",Locale.getDefault().getLanguage())
                .addBodyParameter("country",preferences.getValue("country"))
                .addBodyParameter("reg_id",preferences.getToken())
                .addHeaders("Authorization","token "+this.mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mModel.clearPlayLists();
                        // The whole reply object goes to regPlayList. Its boolean result alone
                        // decides between status 0 and 1, since no JSON is parsed here.
                        if(!mModel.regPlayList(response)) {
                            processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            HashMap<String, String> eventParams= new HashMap<>();
                            eventParams.put("message","Failed to register playlist");
                            eventParams.put("stackTrace",PlayListController.this.getClass().getSimpleName());
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",eventParams);
                            return;
                        }

                        processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 0);
                    }
                    @Override
                    public void onError(ANError anError) {
                        processListener.onStatusProcessFinish(true, ProcessEnum.PLAYLIST.getValue(), 1);
                        String resultString = "" + anError;
                        if (anError.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Toast.makeText(KSApplication.getInstance(),
                                    mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(),
                                    mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                        HashMap<String,String> eventParams= new HashMap<>();
                        eventParams.put("message", "" + anError.getErrorBody());
                        if (anError.getResponse() != null) {
                            eventParams.put("message2", "" + anError.getResponse().message());
                        }
                        eventParams.put("errorCode",anError.getErrorCode()+"");
                        eventParams.put("stackTrace",PlayListController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",eventParams);
                    }
                });
    }

    /**
     * Must be set before either request completes, because every callback path calls
     * processListener without a null check.
     */
    public void setListenerProcess(ProcessListener listener){
        this.processListener = listener;
    }

}
