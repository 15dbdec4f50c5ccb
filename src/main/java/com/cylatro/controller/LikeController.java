/*
 * Sends like or unlike requests for a song, playlist or artist to one endpoint, authorized with
 * the stored user's token. Parameters live in a params map kept between calls: registerLike clears
 * any previous item id, sets the new id and the like option, then sendQuery posts the whole map.
 * The listener is optional here and gets LIKE with status 0 on a response and 1 on an error.
 * Errors are also tracked as ErrorApp events together with the request's parameters.
 */
package com.cylatro.controller;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LikeController implements Controller {
    
    public String link;
    public Context context;
    public String mToken;
    public ProcessListener processListener;
    /**
     * Shared by every request from this instance. Keys added through AddParam stay until removed,
     * so they are sent again on later calls.
     */
    public HashMap<String,String> params = new HashMap<>();

    /**
     * The token is read once here, so a user change after construction is not picked up by this
     * instance.
     */
    public LikeController(String link, Context context) {
        this.link = link;
        this.context = context;
        AppPreferences prefs = new AppPreferences(context);
        User user = prefs.getUser(context.getString(R.string.value_key_user));
        mToken = user.getToken();
    }

    private void sendQuery(){
        AndroidNetworking.post(link)
                .addHeaders("platform",KsConstants.PLATFORM)
                .addHeaders("country", new AppPreferences(context).
                        getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter(params)
                .setPriority(Priority.MEDIUM)
                .addHeaders("Authorization", "token " + mToken)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any parsed JSON response counts as success; its content is not
                        // inspected.
                        if(processListener != null) processListener.onStatusProcessFinish(true,ProcessEnum.LIKE.getValue(),0);
                        String result = ""+response;
                    }
                    @Override
                    public void onError(ANError anError) {
                        if(processListener != null) processListener.onStatusProcessFinish(false,ProcessEnum.LIKE.getValue(),1);
                        String error = ""+anError;
                        // The error fields are added to params itself, so the tracked event also
                        // shows which item and like option failed.
                        params.put("message",""+anError );
                        if(anError.getResponse() != null && anError.getResponse().message() != null) params.put("message2",anError.getResponse().message());
                        params.put("errorCode",""+anError.getErrorCode());
                        params.put("stackTrace", LikeController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                        // drop the error fields so they are not sent with the next request
                        params.remove("message");
                        params.remove("message2");
                        params.remove("errorCode");
                        params.remove("stackTrace");
                    }
                });
    }

    public void AddParam(String key, String value){
        this.params.put( key, value);
    }

    /**
     * Only one item id is sent per call. For example, registerLike(1, 42, "id") removes any
     * earlier song_id or playlist_id and sends like=1 and artist_id=42. An idName other than the
     * three handled ones sends no id at all.
     */
    public void registerLike(int option, long id, String idName){
        params.remove("song_id");
        params.remove("playlist_id");
        params.remove("artist_id");
        AddParam("like",""+ option);
        if(idName.equals("song_id"))
            AddParam(idName,""+ id );
        if(idName.equals("playlist_id"))
            AddParam(idName,""+ id );
        // The artist id arrives under the name id but is sent as artist_id.
        if(idName.equals("id"))
            AddParam("artist_id",""+ id );
        sendQuery();
    }

    public void setListenerProcess(ProcessListener processListener) {
        this.processListener = processListener;
    }
}
