package com.cylatro.helper;

/**
 * Values sent to the backend and keys shared between push messages, notifications and screens.
 * This is the Google services build: GOOGLE_SERVICES is "gms", HUAWEI_SERVICES is not.
 */
public class KsConstants {
    public static final String PLATFORM = "android";
    public static final String OS = "Android";
    public static final String GOOGLE_SERVICES = "gms";
    public static final String HUAWEI_SERVICES = "hms";
    public static final String BASE_64 = "data:image/jpeg;base64,";
    public static final String CODE_KEY = "code";
    public static final String RECORD_ID_KEY = "record_id";
    public static final String RECORDING_ID_KEY = "recording_id";
}
