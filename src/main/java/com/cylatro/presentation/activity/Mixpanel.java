/*
 * Sends analytics events to Mixpanel through one shared instance. It identifies the device by its
 * id and copies the stored user's details onto the Mixpanel people record. Each tracked event
 * reads the stored user again and merges common properties with the caller's parameters: country,
 * premium, TV connection, audio flags, locale, and the advertising id and session values when
 * present. It then tracks the event and flushes right away.
 */
package com.cylatro.presentation.activity;

import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.Utils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Mixpanel {

    /**
     * Created when the class loads, so the null check in getInstance only applies if this public
     * field is set to null elsewhere.
     */
    public static Mixpanel mInstance = new Mixpanel();
    public MixpanelAPI mMixpanel = MixpanelAPI.getInstance(KSApplication.getContext(), "YOUR_MIXPANEL_TOKEN");
    public MixpanelAPI.People mPeople = mMixpanel.getPeople();
    public User mUser;
    public AppPreferences mPreferences;

    public Mixpanel() {

        // Events and the people record are tied to the device id, not the user id.
        mMixpanel.identify(Utils.getDeviceID());
        mPeople.identify(Utils.getDeviceID());
        mPreferences = new AppPreferences(KSApplication.getContext());
        initUser();
    }

    public static Mixpanel getInstance() {

        if (mInstance == null) {
            mInstance = new Mixpanel();
        }
        // The user is refreshed on every access, so a login saved to preferences is picked up.
        mInstance.initUser();
        return mInstance;
    }

    private void initUser() {

        User user = mPreferences.getUser(KSApplication.getContext().getString(R.string.value_key_user));
        // When no user is stored, the previous mUser is kept rather than cleared. Only
        // setUser(null) clears it.
        if (user != null) {
            mUser = user;
        }

        if (mUser != null) {
            mPeople.set("$email", mUser.getEmail());
            mPeople.set("$first_name", mUser.getFirst_name());
            mPeople.set("$last_name", mUser.getLast_name());
            mPeople.set("Premium", getIsPremium());
            mPeople.set("UserId", mUser.getId());
        }

    }

    public void setUser(User user) {
        this.mUser = user;

        // With no user, the people fields are blanked and Premium becomes "false", because
        // getIsPremium sees a null mUser.
        if (user == null) {
            mPeople.set("$email", "");
            mPeople.set("$first_name", "");
            mPeople.set("$last_name", "");
            mPeople.set("Premium", getIsPremium());
            mPeople.set("UserId", "");

        } else {
            mPeople.set("$email", mUser.getEmail());
            mPeople.set("$first_name", mUser.getFirst_name());
            mPeople.set("$last_name", mUser.getLast_name());
            mPeople.set("Premium", getIsPremium());
            mPeople.set("UserId", mUser.getId());

        }
    }

    private JSONObject getProperties() {
        String country = getCountry();
        String email = getEmail();
        String premium = getIsPremium();
        String tv = String.valueOf(Utils.getIsConnectedToTV());
        boolean hasProAudio = mPreferences.getValueBoolean("HAS_PRO_AUDIO");
        boolean hasLowLatencyAudio = mPreferences.getValueBoolean("HAS_LOW_LATENCY_AUDIO");
        String advId = mPreferences.getValue("AdvertisingId");

        JSONObject props = new JSONObject();
        try {
            props.put("Country", country);
            if (mUser != null) {
                props.put("UserId", mUser.getId());
            }
            props.put("Email", email);
            props.put("Premium", premium);
            props.put("Connected_Tv", tv);
            props.put("language", Locale.getDefault().toLanguageTag());
            props.put("pro_audio", hasProAudio);
            props.put("low_latency_audio", hasLowLatencyAudio);
            if (!advId.isEmpty()) {
                props.put("AdvertisingId", advId);
            }
            props.put("Store", "PlayStore");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props;
    }

    private String getCountry() {
        // Country comes from preferences only when a user is known, and is "n/a" otherwise.
        return mUser != null ? mPreferences.getValue("country") : "n/a";
    }

    private String getEmail() {
        return mUser != null ? mUser.getEmail() : "";
    }

    private String getIsPremium() {
        boolean premium = mUser != null ? mUser.getPremium() : false;
        return String.valueOf(premium);
    }

    public void trackEventWithName(String event) {
        trackEventWithName(event, new HashMap<>());
    }

    public void trackEventWithName(String event, Map<String, String> params) {

        initUser();

        JSONObject props = getProperties();

        // Caller parameters go in after the common properties, so a key such as Premium in params
        // replaces the default value.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                props.put(String.valueOf(entry.getKey()), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Session fields are added last, so they override any caller parameters with the same
        // keys.
        checkSession(props);

        mMixpanel.track(event, props);
        // Flushing after each event sends it at once instead of waiting for a batch.
        mMixpanel.flush();
    }

    private void checkSession(JSONObject props) {

        // Session fields are added only when a session token is stored, and the code is sent along
        // with it.
        if (!mPreferences.getValue("session_token").equals("")) {
            try {
                props.put("SessionToken", mPreferences.getValue("session_token"));
                props.put("SessionCode", mPreferences.getValue("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private boolean hasFacebookID() {
        return mUser != null && mUser.getFb_id().length() > 0;
    }
}
