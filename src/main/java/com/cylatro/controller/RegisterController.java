/*
 * Creates an account by email and password. doRegister collects the credentials and device details
 * into params and posts them. On success, the returned user is saved to preferences and its token
 * is passed to AuthToken. The outcome goes to a ProcessListener as LOGIN with status 0 or 1,
 * alongside toasts and Mixpanel ErrorApp events. Only the injected constructor sets preferences
 * and authToken, which sendQuery and registerUser use, and setListenerProcess must be called
 * before a reply arrives.
 */
package com.cylatro.controller;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.User;
import com.cylatro.helper.FBEvents;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.KsEvents;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.util.AuthToken;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterController implements Controller {

    /**
     * Persists across calls. AddParam overwrites an existing key, and the temporary report keys
     * are removed after each event so they do not go out with a later request.
     */
    public HashMap<String, String> params = new HashMap<>();
    public String mUrl;
    public Context context;
    public DataModel model;
    public ProcessListener processListener;
    public AuthToken authToken;
    public AppPreferences preferences;

    /**
     * Leaves preferences and authToken null.
     */
    public RegisterController(String mUrl, Context context) {
        this.mUrl = mUrl;
        this.model = new DataModel(context);
        this.context=context;
    }

    @Inject
    public RegisterController(Context context, AppPreferences preferences, AuthToken authToken) {
        // The URL comes from Manager.getUrl for the create-account method name.
        this(Manager.getUrl(context.getString(R.string.method_create_account)), context);
        this.preferences = preferences;
        this.authToken = authToken;
    }

    public void AddParam(String key, String value){
        params.put(key,value);
    }

    // copy of the request params without the password, for error reports
    private HashMap<String, String> paramsForReport() {
        // A new map is made so that removing the password does not touch the params still used for
        // requests.
        HashMap<String, String> report = new HashMap<>(params);
        report.remove("password");
        return report;
    }

    /**
     * Returns false only on JSONException, for example from a missing field or country key. The
     * country from User.fromJSON replaces the saved one unless it is "NN" or already equal.
     */
    private boolean registerUser(JSONObject user){
        try {
            User _user =  User.fromJSON(user);
            String currentCountry = preferences.getValue("country");
            String newCountry = _user.getCountry();
            if(!newCountry.equals("NN")){
                if(!newCountry.equals(currentCountry)){
                    preferences.saveValue("country", newCountry);
                }
            }
            // After the comparison, the user's country is set to the raw country value from the
            // JSON. The saved user therefore holds that value even when preferences kept the old
            // country.
            _user.setCountry(String.valueOf(user.get("country")));

            preferences.saveValue("currentUserID", _user.getId());
            // The user is saved under the R.string.value_key_user key, which is where
            // PlayListController looks it up to get its token.
            preferences.saveUser(this.context.getString(R.string.value_key_user),_user);
            authToken.setToken(_user.getToken());

            return true;
        }
        catch(JSONException exp){
            String msg =exp.getMessage();
            return false;
        }
    }

    private void sendQuery(){
        AndroidNetworking.post(this.mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country",preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter(params)
                .addBodyParameter("is_huawei", "gms".equals(KsConstants.HUAWEI_SERVICES) ? "true" : "false")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String resultString = ""+response;
                        try {
                            // When success is false, the server message is shown and failure is
                            // reported, without any Mixpanel event.
                            if (response.getBoolean("success")){
                                if(registerUser(response.getJSONObject("data"))){

                                    // Create-account events fire only when created is present and
                                    // true, so a reply without it still counts as a successful
                                    // login.
                                    if (response.has("created")) {
                                        if (response.getBoolean("created")) {
                                            KsEvents.getInstance().sendCreateAccount("Email");
                                            FBEvents.INSTANCE.sendCreateAccountFb("Email");
                                        }
                                    }
                                    processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(),0);
                                } else{
                                    processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(),1);
                                    Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                                    params.put("message","Failed registering user");
                                    params.put("stackTrace",RegisterController.this.getClass().getSimpleName());
                                    // The report goes out without the password, and message and
                                    // stackTrace are taken back out of params right after.
                                    Mixpanel.getInstance().trackEventWithName("ErrorApp",paramsForReport());
                                    params.remove("message");
                                    params.remove("stackTrace");

                                }
                            } else{
                                Toast.makeText(KSApplication.getInstance(),response.getString("message"),Toast.LENGTH_SHORT).show();
                                processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(),1);
                            }
                        }
                        catch(JSONException exp){
                            // Any JSONException, including a missing success, data or message key,
                            // ends here with status 1.
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(),1);
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                            params.put("message", "" + exp);
                            params.put("stackTrace",Log.getStackTraceString(exp));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",paramsForReport());
                            params.remove("message");
                            params.remove("stackTrace");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        String resultString = ""+anError;
                        processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(),1);
                        if (anError.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
                            Toast.makeText(KSApplication.getInstance(),
                                    context.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(KSApplication.getInstance(),
                                    context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                        params.put("message", "" + anError.getErrorBody());
                        if (anError.getResponse() != null) {
                            params.put("message2", "" + anError.getResponse().message());
                        }
                        params.put("errorCode",anError.getErrorCode()+"");
                        params.put("stackTrace",RegisterController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",paramsForReport());
                        params.remove("message");
                        params.remove("message2");
                        params.remove("errorCode");
                        params.remove("stackTrace");

                    }
                });
    }

    /**
     * The values stay in params after the call, so a second doRegister overwrites these same keys.
     * reg_id comes from preferences.getToken().
     */
    public void doRegister(String email, String password){
        AddParam("email",email);
        AddParam("password",password);
        AddParam("platform",KsConstants.PLATFORM);
        AddParam("model_name", Build.MODEL);
        AddParam("brand", Utils.getBrandDevice());
        AddParam("os", Build.VERSION.RELEASE);
        AddParam("reg_id", preferences.getToken());
        sendQuery();
    }

    public void setListenerProcess(ProcessListener listener) {
        this.processListener = listener;
    }

}
