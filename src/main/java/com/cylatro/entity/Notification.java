/*
 * Parses and holds one notification: an id, an action string, a type, an optional recording and
 * two optional profiles, user_action and user_profile. fromJsonArray walks a JSONArray and calls
 * fromJson on each element. fromJson hands nested objects to Profile.fromJSON and
 * Recording.fromJson. A missing required key or a wrong type throws JSONException out of the whole
 * array parse, so one bad element loses the entire list.
 */
package com.cylatro.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class hold entity for Notification data
 */
public class Notification {

    public Long id;
    public Profile user_action;
    public String action;
    public String type_notification;
    public Recording record;

    public Profile getUser_profile() {
        return user_profile;
    }

    public void setUser_profile(Profile user_profile) {
        this.user_profile = user_profile;
    }

    /**
     * Filled by fromJson from the "user_profile" key; it stays null when that key is absent or
     * JSON null.
     */
    public Profile user_profile;

    public Notification(Long id, Profile user_action, String action, String type_notification, Recording record, Profile user_profile) {
        this.id = id;
        this.user_action = user_action;
        this.action = action;
        this.type_notification = type_notification;
        this.record = record;
        this.user_profile = user_profile;
    }

    /**
     * The three nested objects are optional, because isNull is true for both an absent key and
     * JSON null, which leaves the field null. id, action and type_notification are required, and
     * getLong or getString throws JSONException if they are missing.
     */
    public static Notification fromJson(JSONObject json) throws JSONException {
        Profile userAction = null;
        Recording record = null;
        Profile userProfile = null;
        if(!json.isNull("user_action")){
            userAction = Profile.fromJSON(json.getJSONObject("user_action"));
        }
        if(!json.isNull("user_profile")){
            userProfile = Profile.fromJSON(json.getJSONObject("user_profile"));
        }
        if(!json.isNull("record")){
            record = Recording.fromJson(json.getJSONObject("record"));
        }

        // Arguments follow the constructor order: user_action is second and user_profile last, so
        // swapping them would compile but mix up the two profiles.
        return new Notification(
                json.getLong("id"),
                userAction,
                json.getString("action"),
                json.getString("type_notification"),
                record,
                userProfile
        );
    }

    public static List<Notification> fromJsonArray(JSONArray array) throws JSONException {
        // Presized to the array length; an empty array yields an empty list, not null.
        ArrayList<Notification> notifiers = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            notifiers.add(fromJson(array.getJSONObject(i)));
        }
        return notifiers;
    }

    public String getAction() {
        return action;
    }

    public Long getId() {
        return id;
    }

    public Recording getRecord() {
        return record;
    }

    public String getType_notification() {
        return type_notification;
    }

    public Profile getUser_action() {
        return user_action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRecord(Recording record) {
        this.record = record;
    }

    public void setType_notification(String type_notification) {
        this.type_notification = type_notification;
    }

    public void setUser_action(Profile user_action) {
        this.user_action = user_action;
    }

}
