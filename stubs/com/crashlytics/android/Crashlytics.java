// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics): keys and exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Only logged here; the real Crashlytics records and uploads the non-fatal report.
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {}

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }

    public static void setBool(String key, boolean value) {
        Log.i(TAG, key + "=" + value);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "user email=" + email);
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id=" + identifier);
    }
}
