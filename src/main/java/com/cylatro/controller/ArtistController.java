/*
 * Posts an artist id to a configured endpoint, turns the returned song list into Song objects,
 * stores them through DataModel and reports the outcome to a ProcessListener under process id 5,
 * with status 0 for success and 1 for failure. getSongs fills the shared params map and then calls
 * sendQuery, which posts those params as the form body along with platform, country, language,
 * token and bar headers read from preferences. Both failure paths show a toast and send an
 * "ErrorApp" tracking event, briefly reusing the same params map to carry that event's fields.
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
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistController {

    public String link;
    public ProcessListener processListener;
    /**
     * Serves both as the request body and as scratch space for error tracking; entries persist
     * between calls, so anything added through AddParam is posted again on every later query from
     * this instance.
     */
    public HashMap<String, String> params = new HashMap<>();
    public List<Song> songs;
    /**
     * Read once in the constructor, so a token saved to preferences later is not picked up by this
     * instance.
     */
    public String mToken;
    public AppPreferences preferences;
    public DataModel mModel;
    public Context context;

    public ArtistController(String link, Context context) {
        this.link = link;
        mModel = new DataModel(context);
        this.context = context;
        preferences = new AppPreferences(context);
        // Assumes a user is already stored under this key, since getToken is called on the result
        // with no check.
        User user = preferences.getUser(context.getString(R.string.value_key_user));
        mToken = user.getToken();
    }

    /**
     * The listener field is used without a null check, so setListenerProcress must be called
     * before a response or error arrives.
     */
    private void sendQuery() {
        AndroidNetworking.post(link)
                .addBodyParameter(params)
                .setPriority(Priority.MEDIUM)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken )
                .addHeaders("is_bar", preferences.getValue("is_bar"))
                .addHeaders("name_bar", preferences.getValue("name_bar"))
                .getResponseOnlyFromNetwork()
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects a body shaped like {"data": {"songs": [...]}}; a missing key
                            // throws and lands in the catch below.
                            JSONObject music = response.getJSONObject("data");
                            JSONArray jsonArray = music.getJSONArray("songs");

                            songs = Song.fromJsonArray(jsonArray);
                            // The songs are stored before the listener is told, so a listener that
                            // reads from DataModel sees the new list.
                            mModel.regSongsByArtist(songs);

                            processListener.onStatusProcessFinish(true, 5, 0);
                        } catch (Exception e) {
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                            processListener.onStatusProcessFinish(true, 5, 1);

                            String msg = "";
                            if(e.getMessage()!=null){
                                msg = e.getMessage();
                            }

                            // The tracking keys are removed again right after the event so that a
                            // later getSongs call on this instance does not post them as body
                            // fields.
                            params.put("message", msg);
                            params.put("stackTrace",  Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                            params.remove("message");
                            params.remove("stackTrace");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        processListener.onStatusProcessFinish(true, 5, 1);
                        // HTTP 503 gets the unavailable message; every other error code gets the
                        // general one.
                        if(anError.getErrorCode()==503){
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_unavailable),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();

                        }

                        String msg = "";
                        if(anError.getErrorBody()!=null){
                            msg = anError.getErrorBody();
                        }
                        params.put("message", msg);

                        if(anError.getResponse() != null){
                            // Only present when an HTTP response came back; its status message is
                            // added alongside the error body.
                            params.put("message2", anError.getResponse().message());
                        }

                        params.put("errorCode", String.valueOf(anError.getErrorCode()));
                        // The stackTrace field carries the class name on this path, since no Java
                        // exception is available here.
                        params.put("stackTrace", ArtistController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                        params.remove("message");
                        params.remove("message2");
                        params.remove("errorCode");
                        params.remove("stackTrace");

                    }
                });
    }

    public void AddParam(String key, String value){
        params.put(key,value);
    }

    public void getSongs(int id) {
        // Because params is a map, calling getSongs again replaces these three entries instead of
        // adding duplicates.
        AddParam("artist_id",String.valueOf(id));
        // The bar values travel both as body fields here and as headers in sendQuery.
        AddParam("is_bar", preferences.getValue("is_bar"));
        AddParam("name_bar", preferences.getValue("name_bar"));
        sendQuery();
    }

    public void setListenerProcress(ProcessListener listenerProcess) {
        this.processListener = listenerProcess;
    }



}
