/*
 * Fetches the songs of one playlist from the server and saves both the songs and the
 * playlist-to-song links through DataModel, then notifies an IPlaylistDetailListener.
 * getSongByPlaylist fills the shared params map and posts it. On a successful reply it stores the
 * songs, then calls registerRelationShipSongPlaylist to rebuild the links. Errors reach the
 * listener as a message string and are also sent to Mixpanel as ErrorApp events built from the
 * same params map.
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
import com.cylatro.data.DataModel;
import com.cylatro.entity.Playlist_Songs;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.IPlaylistDetailListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistDetailController {

    public Context context;
    public String url;
    /**
     * Reused as both the POST body and the Mixpanel event payload. Keys added for an event are
     * removed right after tracking, so they stay out of the next request body.
     */
    public HashMap<String, String> params;
    public AppPreferences preferences;
    public DataModel modelData;
    public IPlaylistDetailListener listener;

    public PlaylistDetailController(Context context, String url, IPlaylistDetailListener listener) {
        this.context = context;
        this.url = url;
        this.preferences = new AppPreferences(context);
        this.listener = listener;
        this.params = new HashMap<>();
        this.modelData = new DataModel(this.context);
    }

    /**
     * Calls deletePlayLists before inserting, then adds one Playlist_Songs row per song, pairing
     * playlistId with the song's id. Any exception, such as a song without an integer id, stops
     * the loop and returns false, and rows added before it stay in place.
     */
    private boolean registerRelationShipSongPlaylist(JSONArray data, int playlistId){
        try {
            modelData.deletePlayLists();
            for(int i=0;i < data.length();i++){
                JSONObject song = data.getJSONObject(i);

                Playlist_Songs  playListSongs = new Playlist_Songs(playlistId, song.getInt("id"));
                modelData.regPlayList_Songs(playListSongs);

            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            String msg=e.getMessage();
            return false;
        }
    }


    /**
     * idPlaylist is final because the reply callback uses it to link the songs.
     */
    public void getSongByPlaylist(final int idPlaylist){
        this.params.put("playlist_id", String.valueOf(idPlaylist));
        this.params.put("is_bar",preferences.getValue("is_bar"));
        this.params.put("name_bar",preferences.getValue("name_bar"));
        this.params.put("country",preferences.getValue("country"));
        final ArrayList<String> header = new ArrayList<>();
         AndroidNetworking.post(this.url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",preferences.getValue("country"))
                .addHeaders("language",Locale.getDefault().getLanguage())
                .addBodyParameter(this.params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply with success set to false passes the server's message to the
                            // listener and stores nothing.
                            if(!response.getBoolean("success"))
                                listener.onError(response.getString("message"));
                            else {
                                // header ends up holding the single string "true", which is what
                                // getPlaylistDetailList receives.
                                header.add(String.valueOf(response.getBoolean("success")));
                                JSONArray results = response.getJSONArray("data");
                                // Songs are stored before the links. If linking returns false, no
                                // listener method is called for this reply.
                                modelData.regSongs(results);
                                if (registerRelationShipSongPlaylist(results,idPlaylist)){
                                    listener.getPlaylistDetailList(header);
                                }
                            }
                        }catch (Exception e){
                            // Any exception, including a missing success, message or data key,
                            // sends the general error message to the listener.
                            e.printStackTrace();
                            listener.onError(context.getString(R.string.msg_error_general));
                            params.put("message",""+e);
                            params.put("stackTrace",Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                            params.remove("message");
                            params.remove("stackTrace");
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            listener.onError(context.getString(R.string.msg_error_unavailable));
                        } else {
                            listener.onError(context.getString(R.string.msg_error_general));
                        }
                        params.put("message", "" + anError.getErrorBody());
                        if (anError.getResponse() != null) {
                            params.put("message2", "" + anError.getResponse().message());
                        }
                        params.put("errorCode",anError.getErrorCode()+"");
                        params.put("stackTrace",PlaylistDetailController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                        // Removing message2 has no effect when it was never added.
                        params.remove("message");
                        params.remove("message2");
                        params.remove("errorCode");
                        params.remove("stackTrace");
                    }
                });
    }


}
