/*
 * Posts a phone number to the configured URL and keeps the verification code the server returns.
 * It reports the outcome to a ProcessListener under the SENDSMS process id. The constructor builds
 * a dedicated OkHttp client with long timeouts, connection retry and an added interceptor, and
 * sendPhone uses that client instead of the library default. The listener must be set before
 * sendPhone, since both callbacks call it unguarded, and mVerificationCode is filled only after a
 * successful reply.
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
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsController implements Controller{

    /**
     * Null until a reply containing data.code arrives; read it after the listener reports 0.
     */
    public String mVerificationCode;
    public String mUrl;
    public OkHttpClient mHttpClient;
    public ProcessListener mProcessListener;
    public Context mContext;

    /**
     * Instantiates a new Send sms controller.
     *
     * @param url     the url
     * @param context the context
     */
    public SendSmsController(String url, Context context) {
        this.mUrl = url;
        this.mContext = context;
        // The connect timeout is 60 seconds and the read and write timeouts are 120 seconds each,
        // so onError for a stalled request may arrive only after these limits.
        this.mHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(com.cylatro.helper.LocalBackend.interceptor())
                .build();
    }

    public void setListenerProcess(ProcessListener listener) {
        mProcessListener=listener;
    }

    /**
     * Sends the phone number and stores the returned verification code.
     *
     * @param phone the phone
     */
    public void sendPhone(String phone){
        // The country header is read from a new AppPreferences on each call. Only the phone number
        // is sent in the body, and no Authorization header is added.
        AndroidNetworking.post(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", new AppPreferences(mContext).getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter("phone", phone)
                .setOkHttpClient(mHttpClient)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing data object or code key throws JSONException and falls
                            // into the catch block, which reports 1.
                            JSONObject data = response.getJSONObject("data");
                                mVerificationCode = data.getString("code");
                                mProcessListener.onStatusProcessFinish(true, ProcessEnum.SENDSMS.getValue(),0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            String message = "Error sending metadata";
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("message", message);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                            // Here the listener is notified after the toast and the tracking
                            // event, whereas onError notifies it first.
                            mProcessListener.onStatusProcessFinish(true, ProcessEnum.SENDSMS.getValue(),1);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        String s="";
                        if(error.getErrorBody()!=null)
                            s = error.getErrorBody()+"";
                        mProcessListener.onStatusProcessFinish(true, ProcessEnum.SENDSMS.getValue(),1);
                        // Choosing the user-facing message for the error code is left to
                        // Utils.showErrorMessage.
                        Utils.showErrorMessage(mContext,error.getErrorCode());
                        HashMap<String, String> params = new HashMap<>();
                        params.put("message", "" + error.getErrorBody());
                        if(error.getMessage()!=null)
                            params.put("message2", error.getMessage());
                        params.put("errorCode", String.valueOf(error.getErrorCode()));
                        params.put("stackTrace", SendSmsController.this.getClass().getSimpleName()+"/sendMetadata");
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                    }
                });

    }

}
