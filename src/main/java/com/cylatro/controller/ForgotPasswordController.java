/*
 * Sends a password-reset request for an email address and reports the outcome to a ProcessListener
 * under the PASSWORD process value. resetPassword posts the email with platform, country and
 * language headers. The asynchronous callbacks then record either a forgot-password event or an
 * ErrorApp event, show a toast on failures, and call the listener with 0 for success or 1 for any
 * failure. setListenerProcess must be called before a response can arrive, because the callbacks
 * use the listener without a null check.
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
import com.cylatro.helper.MPEvents;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ForgotPasswordController implements Controller{

    public Context context;
    public String url;
    public ProcessListener mProcessListener;

    /**
     * Only stores its arguments: url is the endpoint resetPassword posts to, and context supplies
     * the preferences and strings used for every request.
     */
    public ForgotPasswordController(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void resetPassword(final String email){
        // The country header is read from stored preferences on each call, so a country saved
        // later applies to the next request.
        AndroidNetworking.post(url)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", new AppPreferences(context).
                        getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter("email",email)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            // A body with success false is a handled refusal, not an error: it is
                            // tracked with the server's message and reported as status 1. A body
                            // without success or message throws instead and falls to the catch
                            // below.
                            if(!response.getBoolean("success")) {
                                MPEvents.getInstance().sendForgotPassword(response.getString("success"), "", response.getString("message"));
                                mProcessListener.onStatusProcessFinish(true, ProcessEnum.PASSWORD.getValue(), 1);
                            }else{
                                // On success the event carries the email and an empty message, the
                                // reverse of the refusal branch, which sends an empty email and
                                // the server's message.
                                MPEvents.getInstance().sendForgotPassword(response.getString("success"), email, "");
                                mProcessListener.onStatusProcessFinish(true, ProcessEnum.PASSWORD.getValue(), 0);
                            }
                        } catch (Exception e) {
                            // Parse failures are tracked with the email and the full stack trace,
                            // then reported as status 1 just like a refusal, plus a general error
                            // toast.
                            HashMap<String,String> message = new HashMap<>();
                            message.put("email",email);
                            message.put("message",""+e);
                            message.put("stackTrace",Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",message);
                            mProcessListener.onStatusProcessFinish(true, ProcessEnum.PASSWORD.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        HashMap<String,String> message = new HashMap<>();
                        message.put("email",email);
                        message.put("message",""+anError);
                        if(anError.getResponse() != null && anError.getResponse().message() != null) message.put("message2",anError.getResponse().message());
                        message.put("errorCode",""+anError.getErrorCode());
                        message.put("stackTrace", ForgotPasswordController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",message);
                        // Status 503 gets its own unavailable message; every other error code gets
                        // the general one.
                        if(anError.getErrorCode() == 503)
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_unavailable),Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                        // The first argument stays true on this failure path too; only the last
                        // argument, 1, tells the listener the reset did not succeed.
                        mProcessListener.onStatusProcessFinish(true, ProcessEnum.PASSWORD.getValue(), 1);
                    }
                });
    }

    public void setListenerProcess(ProcessListener mProcessListener) {
        this.mProcessListener = mProcessListener;
    }
}
