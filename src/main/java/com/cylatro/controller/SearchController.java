/*
 * Posts a search query to a fixed endpoint and splits the JSON reply into artists, songs, user
 * profiles and hashtags, held in a ResponseSearch. The constructor reads the bar flag, the bar
 * name and the auth token from AppPreferences. searchSong writes the query fields into the shared
 * params map and then calls sendQuery. Results arrive asynchronously: the callback fills rpSearch
 * and the static isThereResult flag and only then notifies the ProcessListener, so the getters are
 * meant to be read after that notification. The listener must be set before searching, because
 * every callback path calls it without a null check.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.source.base.Hashtag;
import com.cylatro.data.source.remote.RemoteHashtag;
import com.cylatro.entity.Artists;
import com.cylatro.entity.Profile;
import com.cylatro.entity.Song;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.KsItem;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.repository.remote.response.ResponseSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchController {

    /**
     * Holds the request body fields. Entries persist across searches, because searchSong
     * overwrites the same keys and never clears the map. The error paths also add their own keys
     * here and remove them afterwards.
     */
    public HashMap<String, String> params;
    public String searchKey;
    public ProcessListener processListener;
    public ObjectMapper mapper;
    public String link;
    public Context context;

    /**
     * Static, so one flag is shared by every SearchController instance, and the last response
     * handled by any of them decides its value.
     */
    public static boolean isThereResult;
    public String mToken;
    /**
     * Assigned only inside a successful response; until then it is null and the result getters
     * cannot be used.
     */
    public ResponseSearch rpSearch;

    public AppPreferences appPreferences;

    public String name_bar;
    public boolean is_bar;

    /**
     * Preferences are read once here, so later changes to is_bar, name_bar or the stored user are
     * not seen by this instance. Boolean.parseBoolean yields false for a missing value or any
     * value other than "true". A stored user is required, since its token is read directly.
     */
    public SearchController(String link, Context context) {
        params = new HashMap<>();
        this.link = link;
        this.context = context;

        appPreferences = new AppPreferences(context);
        is_bar = Boolean.parseBoolean(appPreferences.getValue("is_bar"));
        name_bar = appPreferences.getValue("name_bar");
        User userShared = appPreferences.getUser(context.getString(R.string.value_key_user));
        mToken = userShared.getToken();
    }


    public void AddParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Builds a new Jackson mapper before each request. It then posts params as form fields with
     * the platform, country, language and token headers at IMMEDIATE priority.
     */
    private void sendQuery() {
        setupMapper();
        AndroidNetworking
                .post(link)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", appPreferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addBodyParameter(params)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //success/error
                        try {
                            // A false success flag is not treated as an error: the listener still
                            // gets 0, and only isThereResult records that there was no result.
                            boolean success = response.getBoolean("success");
                            if (success) {
                                isThereResult = true;

                                // A new container is made for each successful response, so results
                                // from an earlier search are replaced rather than merged.
                                rpSearch = new ResponseSearch();
                                JSONArray jsonArtists = response.getJSONArray("artists");
                                JSONArray jsonSongs = response.getJSONArray("songs");
                                JSONArray jsonUsers = response.getJSONArray("users");
                                // All four arrays must be present; a missing key throws and goes
                                // to the catch block, which reports 1.
                                JSONArray jsonHashtags = response.getJSONArray(KsItem.KS_API_HASHTAGS_OBJECT);

                                // Unknown JSON fields are skipped, because setupMapper turned off
                                // FAIL_ON_UNKNOWN_PROPERTIES.
                                Artists[] rpArtist = mapper.readValue(jsonArtists.toString(), Artists[].class);
                                ArrayList<Artists> artistsList = new ArrayList<>(Arrays.asList(rpArtist));
                                rpSearch.setArtists(artistsList);
                                // keep only artists that report a song count
                                ArrayList<Artists> newList = new ArrayList<>();
                                // The filtered list replaces the one set just above. For example,
                                // three artists where one has a null total_songs leave two artists
                                // in the result.
                                for( Artists artist:rpArtist){
                                    if(artist.getTotal_songs()!=null){
                                        newList.add(artist);
                                    }
                                }

                                rpSearch.setArtists(newList);
                                rpSearch.setSongs(Song.fromJsonArray(jsonSongs));

                                // exclude the current user from the profile results
                                ArrayList<Profile> arrProfile = new ArrayList<>();
                                // The stored user is reloaded on each response to compare ids. For
                                // example, users 5, 7 and 9 with signed-in id 7 leave profiles 5
                                // and 9.
                                User user = appPreferences.getUser(context.getString(R.string.value_key_user));
                                for (int i = 0; i < jsonUsers.length(); i++) {
                                    Profile profile = Profile.fromJSON(jsonUsers.getJSONObject(i));
                                    if (!user.getId().equals(profile.getId()))
                                        arrProfile.add(profile);
                                }
                                rpSearch.setProfiles(arrProfile);

                                // The array is deserialized as RemoteHashtag[] and then stored
                                // through the Hashtag type it is assigned to.
                                Hashtag[] hashtags = new Gson().fromJson(jsonHashtags.toString(), RemoteHashtag[].class);
                                ArrayList<Hashtag> hashtagsList = new ArrayList<>(Arrays.asList(hashtags));
                                rpSearch.setHashtags(hashtagsList);

                                // The third argument is 0 on both response paths and 1 on both
                                // failure paths.
                                processListener.onStatusProcessFinish(true, ProcessEnum.SEARCH.getValue(), 0);

                            } else {
                                isThereResult = false;
                                processListener.onStatusProcessFinish(true, ProcessEnum.SEARCH.getValue(), 0);
                            }
                        } catch (Exception e) {
                            // Any parsing or mapping failure lands here, shows the general toast
                            // and reports 1.
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            if (e.getMessage() != null) {
                                String s = e.getMessage().toString();
                            }

                            // The listener is told first. The error details are then put into the
                            // shared params map only for the tracking call and removed right
                            // after, so they are not posted with the next search.
                            processListener.onStatusProcessFinish(true, ProcessEnum.SEARCH.getValue(), 1);
                            params.put("message", "" + e);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            params.remove("message");
                            params.remove("stackTrace");
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        String s = error + "";

                        processListener.onStatusProcessFinish(true, ProcessEnum.SEARCH.getValue(), 1);

                        // A 503 code gets the unavailable message; every other error code gets the
                        // general one.
                        if (error.getErrorCode() == 503) {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }

                        // Same add-then-remove pattern as the catch block, so these four keys
                        // never reach a later search request.
                        params.put("message", "" + error.getErrorBody());
                        if (error.getMessage() != null)
                            params.put("message2", error.getMessage());

                        params.put("errorCode", String.valueOf(error.getErrorCode()));
                        params.put("stackTrace", SearchController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        params.remove("message");
                        params.remove("message2");
                        params.remove("errorCode");
                        params.remove("stackTrace");
                    }
                });
    }

    /**
     * Each getter returns the list from the latest successful response.
     */
    public ArrayList<Profile> getResultSearchProfiles() {
        return rpSearch.getProfiles();
    }

    public ArrayList<Song> getResultSearchSongs() {
        return rpSearch.getSongs();
    }

    public ArrayList<Artists> getResultSearchArtist() {
        return rpSearch.getArtists();
    }

    public ArrayList<Hashtag> getResultSearchHashtags() {
        return rpSearch.getHashtags();
    }

    /**
     * Reads the static flag, so it reflects the most recent response handled by any instance.
     */
    public boolean getResultSucess() {
        return isThereResult;
    }

    /**
     * Overwrites these four keys in params; any other keys added earlier through AddParam are sent
     * as well.
     */
    public void searchSong(String key, String typeUser) {
        searchKey = key;
        AddParam("search", key);
        AddParam("user", typeUser);
        AddParam("is_bar", String.valueOf(is_bar));
        AddParam("name_bar", name_bar);
        sendQuery();
    }

    public void setListenerProcess(ProcessListener listener) {
        this.processListener = listener;
    }

    /**
     * Called from sendQuery, so a fresh mapper exists before the response callback reads it.
     */
    public void setupMapper() {
        mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
