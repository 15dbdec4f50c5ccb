// Stand-in for the Adjust SDK's Adjust facade (com.adjust.sdk:adjust-android): keeps session parameters and the push token, logs events.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static String pushToken;

    private Adjust() {}

    /**
     * Events are only logged here, whereas the Adjust SDK sends them, along with the session
     * parameters, to its servers.
     */
    public static synchronized void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event + " session " + sessionCallbackParameters);
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static synchronized void removeSessionCallbackParameter(String key) {
        sessionCallbackParameters.remove(key);
    }

    public static synchronized void setPushToken(String token, Context context) {
        pushToken = token;
        Log.i(TAG, "push token " + token);
    }
}
