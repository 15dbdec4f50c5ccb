/*
 * Fetches the sticker list from a given URL with an authenticated GET and hands the result to an
 * IStickerListener. getStickers() sends platform, country, language, device and the stored user's
 * token as headers. A response with success true passes a map holding "success" and the "data"
 * array to onResponse. Every other outcome calls onError with a user message and reports an
 * "ErrorApp" event to Mixpanel. setListener must be called before getStickers, since both
 * callbacks use the listener.
 */
package com.cylatro.tvconnect.controller;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.IStickerListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerController {

    public String url;

    public Context context;

    public IStickerListener listener;

    public static final String PARAM_MESSAGE_KEY = "message";

    public static final String PARAM_STACKTRACE_KEY = "stackTrace";

    public StickerController(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setListener(IStickerListener listener) {
        this.listener = listener;
    }

    public void getStickers() {
        // Filled only on success, with "success" set to true and "data" set to the JSONArray as
        // received.
        final HashMap<String, Object> map = new HashMap<>();

        AppPreferences preferences = new AppPreferences(context);

        String token = preferences
                .getUser(context.getString(R.string.value_key_user)).getToken();

        Map<String, String> paramsHeader = new HashMap<>();
        paramsHeader.put("platform", KsConstants.PLATFORM);
        paramsHeader.put("country", preferences.getValue("country"));
        paramsHeader.put("language", Locale.getDefault().getLanguage());
        paramsHeader.put("device", KsConstants.OS.toLowerCase());
        // The header value has the form "token <value>".
        paramsHeader.put("Authorization", "token " + token);

        ANRequest request = AndroidNetworking
                .get(url)
                .addHeaders(paramsHeader)
                .setPriority(Priority.MEDIUM)
                .build();

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                // A missing "success" or "data" key throws a JSONException, which the catch turns
                // into the general error. An exception thrown by listener.onResponse is also
                // caught here, so onError follows it.
                try {
                    boolean success = response.getBoolean("success");

                    if (success) {

                        JSONArray stickers = response.getJSONArray("data");
                        map.put("success", true);
                        map.put("data", stickers);

                        listener.onResponse(map);

                    } else {
                        listener.onError(context.getString(R.string.msg_error_general));

                        HashMap<String, String> errorMaps = new HashMap<>();
                        errorMaps.put(PARAM_MESSAGE_KEY, "success was false");
                        // With no exception to trace, the class's simple name fills the
                        // stack-trace slot.
                        errorMaps.put(PARAM_STACKTRACE_KEY, StickerController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);
                    }

                } catch (Exception e) {
                    listener.onError(context.getString(R.string.msg_error_general));

                    HashMap<String, String> errorMaps = new HashMap<>();
                    errorMaps.put(PARAM_MESSAGE_KEY, e + "");
                    errorMaps.put(PARAM_STACKTRACE_KEY, Log.getStackTraceString(e));
                    Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);
                }

            }

            @Override
            public void onError(ANError anError) {

                // HTTP 503 gets the unavailable message; any other code gets the general one.
                if (anError.getErrorCode() == 503) {
                    listener.onError(context.getString(R.string.msg_error_unavailable));
                } else {
                    listener.onError(context.getString(R.string.msg_error_general));
                }

                HashMap<String, String> errorMaps = new HashMap<>();
                errorMaps.put(PARAM_MESSAGE_KEY, anError.getErrorDetail());
                if (anError.getResponse() != null) {
                    // Stored under "message2", next to the error detail.
                    errorMaps.put(PARAM_MESSAGE_KEY + 2, anError.getResponse().message());
                }
                errorMaps.put("errorCode", anError.getErrorCode() + "");
                errorMaps.put(PARAM_STACKTRACE_KEY, StickerController.this.getClass().getSimpleName());
                Mixpanel.getInstance().trackEventWithName("ErrorApp", errorMaps);
            }
        });
    }

}
