/*
 * Wraps the app's default SharedPreferences with typed getters and setters that each commit
 * immediately. It also keeps a static cache of the deserialized User, shared by all instances.
 * getUser fills that cache from Gson JSON on its first read, saveUser refreshes it together with
 * the stored string, and clearAll and deleteUser reset it.
 */
package com.cylatro.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.cylatro.entity.User;
import com.cylatro.helper.Utils;

public class AppPreferences {

    /**
     * Static, so a save or delete through one instance is seen by every other instance; once it is
     * set, getUser returns it whatever key is passed.
     */
    public static User currentUser;
    public SharedPreferences sharePrefences;
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        sharePrefences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharePrefences.edit();
    }

    public void clearAll(){
        editor.clear();
        // commit writes synchronously, so the cleared state is persisted before the cached user is
        // dropped.
        editor.commit();
        currentUser = null;
    }

    public void deleteUser(String userKey){
        deleteValue(userKey);
        currentUser = null;
    }

    public void deleteValue(String key){
        editor.remove(key);
        editor.commit();
    }

    public String getToken() {
        return sharePrefences.getString("firebaseToken", "");
    }

    public User getUser(String key) {
        if (currentUser != null)
            return currentUser;

        User user = null;
        String userString = sharePrefences.getString(key, "");
        // saveUser(key, null) stores an empty string, so reading that key back yields null and
        // leaves the cache empty.
        if (!userString.equals("")) {
            user = new Gson().fromJson(userString, User.class);
            currentUser = user;
        }
        return user;
    }

    public String getValue(String key) {
        return sharePrefences.getString(key, "");
    }
    
    public boolean getValueBoolean(String key) { return sharePrefences.getBoolean(key, false); }
    
    public int getValueInt(String key) {
        return sharePrefences.getInt(key, 0);
    }

    public boolean hasValue(String key) {
        return sharePrefences.contains(key);
    }

    public void saveToken(String token) {
        editor.putString("firebaseToken", token);
        editor.commit();
    }

    public void saveUser(String key, User user) {
        String userString = "";
        // Set even when user is null, which makes the next getUser read storage again.
        currentUser = user;
        if (user != null) {
            userString = new Gson().toJson(user);
        }

        editor.putString(key, userString);
        editor.commit();
        // Called on every save with the user as given, including null.
        Utils.addCrashlyticsUserInfo(user);
    }

    public void saveValue(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
    
    public void saveValueInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
    
    public void setValueBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
}
