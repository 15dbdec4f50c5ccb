/*
 * Fetches one song's details by GET and turns the data object into a Song. It stores the song
 * through DataModel.regSongs, keeps it in the song field and reports the SONGINFO result to an
 * optional listener. The URL comes from the constructor or from setUrl. The one-argument
 * constructor starts with an empty URL, and sendQuery does nothing until a non-empty one is set.
 * Every listener call is null-checked, so the request can run without a listener, though toasts
 * then appear only on the error path.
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
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class SongController{

    public String mUrl;
    public ProcessListener processListener;
    public Context mContext;
    public Song song;
    public String mToken;
    public DataModel mModel;
    public AppPreferences preferences;

    /**
     * Requires a stored user. The token is read once here and reused for every request this
     * instance sends.
     */
    public SongController(String url, Context context) {
        this.mUrl = url;
        this.mContext = context;
        preferences = new AppPreferences(context);
        User userShared = preferences.getUser(mContext.getString(R.string.value_key_user));
        mToken= userShared.getToken();
        mModel = new DataModel(mContext);
    }


    public SongController(Context context) {
        this("",context);
    }

    public void sendQuery(){
        // An empty URL returns silently with no listener call, so a caller waiting for SONGINFO
        // gets no notification.
        if (mUrl.isEmpty()) {
            return;
        }

        AndroidNetworking
                .get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token "+ mToken)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // song is assigned before regSongs runs, so a failure while
                            // registering leaves the parsed song in the field but still reports 1.
                            song = Song.fromJson(response.getJSONObject("data"));
                            mModel.regSongs(song);
                            if (processListener != null) {
                                processListener.onStatusProcessFinish(true, ProcessEnum.SONGINFO.getValue(),0);
                            }
                        }catch (Exception e){
                            // The toast is shown only when a listener exists; the tracking event
                            // is sent either way.
                            if (processListener != null) {
                                processListener.onStatusProcessFinish(true, ProcessEnum.SONGINFO.getValue(),1);
                                Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                            HashMap<String, String> params=new HashMap<>();
                            params.put("message",""+e);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        String s="" + error;
                        // Both the listener call and the toast depend on a listener being set; the
                        // tracking event below is always sent.
                        if (processListener != null) {
                            processListener.onStatusProcessFinish(true, ProcessEnum.SONGINFO.getValue(),1);

                            if(error.getErrorCode()==503){
                                Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            }
                        }
                        HashMap<String , String> params=new HashMap<>();
                        params.put("message",""+error.getErrorBody());
                        if(error.getMessage()!=null)
                            params.put("message2",error.getMessage());

                        params.put("errorCode",String.valueOf(error.getErrorCode()));
                        params.put("stackTrace", SongController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                    }
                });
    }


    /**
     * Lets one instance be reused for another song; the new URL takes effect on the next
     * sendQuery.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setListenerProcess(ProcessListener processListener) {
        this.processListener=processListener;
    }
}
