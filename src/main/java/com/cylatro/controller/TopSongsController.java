/*
 * Loads ranked song lists from one URL in two modes. getTabs requests every tab with its songs and
 * page count, and getTopSongs requests one page of one tab. Both send the same headers plus a page
 * size taken from the top_song_size integer resource. Both report under the TOPSONGS id, so the
 * caller must track which call it made. Replies fill the public tabs and songs fields, which
 * callers read after 0. Failures report 1, send an ErrorApp event and show a toast. The listener
 * must be set first, because no callback checks it for null.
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
import com.cylatro.entity.TopSongTab;
import com.cylatro.entity.Top_Songs;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopSongsController{

    public Context mContext;
    /**
     * Rebuilt on each getTabs reply and null before the first one.
     */
    public List<TopSongTab> tabs;

    public ProcessListener processListener;
    /**
     * Replaced by each successful getTopSongs reply. It holds only the requested page, and pages
     * are not accumulated.
     */
    public List<Top_Songs> songs;
    public String mUrl;
    public String mToken;
    public AppPreferences preferences;

    /**
     * Instantiates a new Top songs controller.
     *
     * @param url     the url
     * @param context the context
     */
    public TopSongsController(String url, Context context) {
        // Requires a stored user; the token is read once and reused by both request methods.
        this.mUrl = url;
        this.mContext = context;
        preferences = new AppPreferences(context);
        User userShared = preferences.getUser(mContext.getString(R.string.value_key_user));
        mToken= userShared.getToken();
    }


    /**
     * Gets tabs.
     */
    public void getTabs(){
        // Sends only the size parameter, and the reply's data is expected to be an array of tab
        // objects.
        AndroidNetworking
                .get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token "+ mToken)
                .addQueryParameter("size",String.valueOf(mContext.getResources().getInteger(R.integer.top_song_size)))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            JSONArray data = response.getJSONArray("data");
                            // A new list is made for each reply. If a later tab lacks a field, the
                            // loop throws, tabs keeps the tabs parsed so far, and the catch
                            // reports 1.
                            tabs = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                // Each element must be a JSON object; otherwise the cast throws
                                // and goes to the catch block.
                                JSONObject tabObject = (JSONObject) data.get(i);
                                TopSongTab tab = new TopSongTab();
                                tab.setId(tabObject.getInt("id"));
                                tab.setName(tabObject.getString("name"));
                                // Songs are read from the singular key song here, while
                                // getTopSongs reads songs under data.
                                tab.setSongs(Top_Songs.fromJsonArray(tabObject.getJSONArray("song")));
                                tab.setPages(tabObject.getInt("pages"));
                                tabs.add(tab);
                            }
                            processListener.onStatusProcessFinish(true, ProcessEnum.TOPSONGS.getValue(),0);
                        }catch (Exception e){
                            // The listener is notified before the tracking event and the toast.
                            processListener.onStatusProcessFinish(true, ProcessEnum.TOPSONGS.getValue(),1);

                            HashMap<String , String> params=new HashMap<>();
                            params.put("message",""+e);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);

                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        processListener.onStatusProcessFinish(true, ProcessEnum.TOPSONGS.getValue(),1);
                        HashMap<String,String> params=new HashMap<>();
                        params.put("message",""+error.getErrorBody());
                        if(error.getMessage()!=null)
                            params.put("message2",error.getMessage());
                        params.put("errorCode",String.valueOf(error.getErrorCode()));
                        params.put("stackTrace", TopSongsController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);

                        String s = "" + error;
                        // A 503 code gets the unavailable message; all other codes get the general
                        // one.
                        if(error.getErrorCode()==503){
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Gets top songs.
     *
     * @param page the page
     * @param tab  the tab
     */
    public void getTopSongs(int page,int tab){
        // Uses the same URL as getTabs and is told apart by the page and tab query parameters. For
        // example, page 2 of tab 3 sends size, page=2 and tab=3.
        AndroidNetworking
                .get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token "+ mToken)
                .addQueryParameter("size",String.valueOf(mContext.getResources().getInteger(R.integer.top_song_size)))
                .addQueryParameter("page",String.valueOf(page))
                .addQueryParameter("tab",String.valueOf(tab))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // Here data is an object holding a songs array, unlike the array that
                            // getTabs reads.
                            JSONArray songsJSONArray = response.getJSONObject("data").getJSONArray("songs");
                            // Assigned only when parsing succeeds, so after a failure the previous
                            // page stays in songs.
                            songs=Top_Songs.fromJsonArray(songsJSONArray);
                            processListener.onStatusProcessFinish(true, ProcessEnum.TOPSONGS.getValue(),0);
                        }catch (Exception e){
                            processListener.onStatusProcessFinish(true, ProcessEnum.TOPSONGS.getValue(),1);
                            HashMap<String,String> params=new HashMap<>();
                            params.put("message",""+e);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);

                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The failure handling matches getTabs: the listener gets 1, then the
                        // tracking event is sent, then a toast is chosen by the error code.
                        processListener.onStatusProcessFinish(true, ProcessEnum.TOPSONGS.getValue(),1);
                        HashMap<String,String> params=new HashMap<>();
                        params.put("message",""+error.getErrorBody());
                        if(error.getMessage()!=null)
                            params.put("message2",error.getMessage());
                        params.put("errorCode",String.valueOf(error.getErrorCode()));
                        params.put("stackTrace", TopSongsController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);

                        String s = "" + error;
                        if(error.getErrorCode()==503){
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    public void setListenerProcess(ProcessListener processListener) {
        this.processListener=processListener;
    }


}
