/*
 * Signs a user in against one endpoint by email and password, by fb_id, or by phone number, and
 * can check whether an email already has an account. Email and fb logins build up a params map
 * shared between calls and send it through sendQuery. On success, registerUser stores the user,
 * the user id and the token in preferences and sets the token on authToken, while isNewUser
 * records whether the account was just created. checkEmail and doLoginPhone build their own
 * requests. Results reach the ProcessListener as LOGIN or LOGINPHONE with status 0, 1 or 100,
 * without a null check.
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
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.data.DataModel;
import com.cylatro.entity.User;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.Manager;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.helper.Utils;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.Controller;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.util.AuthToken;

import dagger.Reusable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Reusable
public class LoginController implements Controller {

    public DataModel model;
    public Context context;
    public String mUrl;
    public ProcessListener processListener;
    /**
     * Starts as the shared AuthToken.current, and Dagger's field injection may replace it after
     * construction. registerUser and doLoginPhone write the session token into whichever object
     * this field holds at that moment.
     */
    @Inject public AuthToken authToken = AuthToken.current;
    /**
     * Read by callers after the listener reports status 0. It is set from the created flag in
     * sendQuery, to true on a 404 from checkEmail, and to true on a 201 from doLoginPhone.
     */
    public boolean isNewUser = false;
    /**
     * Request body for doLogin and doLoginFb. Entries persist across calls, so fields from an
     * earlier login stay unless they are overwritten or removed. Error logging adds its own keys
     * here and then removes them again.
     */
    public HashMap<String,String> params = new HashMap<>();
    public AppPreferences preferences;

    /**
     * Dagger entry point that uses the login method's URL. authToken starts as the shared token,
     * which is also what Dagger injects.
     */
    @Inject
    public LoginController(Context context) {
        this(Manager.getUrl(context.getString(R.string.method_login)),context);
    }

    /**
     * Constructing the class directly keeps the shared authToken, which registerUser needs.
     */
    public LoginController(String url, Context context) {
        this.mUrl = url;
        this.model = new DataModel(context);
        this.context = context;
        preferences = new AppPreferences(context);
    }

    private void AddParam(String key, String value){
        this.params.put( key, value);
    }

    /**
     * Returns false only when the user JSON cannot be parsed, which the caller reports as status
     * 1. On true, the user is stored and authToken holds the new token.
     */
    private boolean registerUser(JSONObject responseJson){
        try {
            User user = User.fromJSON(responseJson);
            String currentCountry = preferences.getValue("country");
            String value = user.getCountry();
            // A server country of NN never replaces the stored one. Any other value that differs
            // is saved and is then used for the country header of later requests.
            if(!value.equals("NN")) {
                if (!value.equals(currentCountry)) {
                    preferences.saveValue("country", value);
                }
            }
            // The stored user gets the raw country value from the response, including NN, even
            // when preferences kept the previous country.
            user.setCountry(String.valueOf(responseJson.get("country")));
            preferences.saveValue("currentUserID", user.getId());
            preferences.saveUser(context.getString(R.string.value_key_user), user);
            // Reached only when parsing succeeded, so a failed parse leaves the previous token in
            // place.
            authToken.setToken(user.getToken());
            return true;
        } catch (JSONException e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Posts every entry in params plus one flag parameter computed from KsConstants. The callbacks
     * below translate the result into a listener status and, on failure, into a toast and a
     * tracked event.
     */
    private void sendQuery(){
        AndroidNetworking.post(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.
                        getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter(params)
                .addBodyParameter("is_huawei", "gms".equals(KsConstants.HUAWEI_SERVICES) ? "true" : "false")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String jsonLogin = ""+response;
                            // A success body must hold a data object; without it, getJSONObject
                            // throws and the catch reports status 1.
                            if (response.getBoolean("success")) {
                                JSONObject responseJson = response.getJSONObject("data");
                                if (registerUser(responseJson)) {
                                    // The created field is optional in the body; when it is
                                    // absent, the user is treated as existing.
                                    isNewUser = response.optBoolean("created", false);
                                    processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 0);
                                } else {
                                    processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 1);
                                    params.put("message","Failed to register user");
                                    params.put("stackTrace", LoginController.this.getClass().getSimpleName());
                                    // The password is dropped before tracking so it is not logged.
                                    // It then stays out of params for later calls unless doLogin
                                    // adds it again, which doLogin does on every call.
                                    params.remove("password");
                                    Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                                    Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                                    params.remove("message");
                                    params.remove("stackTrace");
                                }
                            }else {
                                // the server reports the error code as the error message
                                onError(new ANError(response.getString("error_code")));
                            }
                        } catch (JSONException e) {
                            // Covers a body that lacks success, a data object or error_code.
                            // Unlike the failure branch above, the toast is shown before tracking,
                            // and the message field holds the exception text.
                            e.printStackTrace();
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 1);
                            Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                            params.put("message",""+e);
                            params.put("stackTrace", Log.getStackTraceString(e));
                            if(params.containsKey("password")) params.remove("password");
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                            params.remove("message");
                            params.remove("stackTrace");
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        String error = "" + anError;
                        String messaeError;
                        // A null message becomes an empty string, so the string comparisons below
                        // cannot throw.
                        if(anError.getMessage() != null){
                            messaeError = anError.getMessage();
                        }else{
                            messaeError = "";
                        }
                        String WRONG_PASSWORD = "wrong_password";
                        boolean isWrongPassword = messaeError.equals(WRONG_PASSWORD);
                        // A wrong password shows its own toast and, unlike every other error, is
                        // not tracked.
                        if (isWrongPassword){
                            Toast.makeText(context,R.string.msg_error_password,Toast.LENGTH_SHORT).show();
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 1);
                        } else if(messaeError.equals("login_fb_error_mail")){
                            // login_fb_error_mail reports status 100 with no toast, leaving the
                            // reaction entirely to the listener.
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 100);
                        }else {
                            // Utils.showErrorMessage picks the message from the error code. Errors
                            // forwarded from onResponse are built from a message alone.
                            Utils.showErrorMessage(context, anError.getErrorCode());
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 1);
                        }
                        if(!isWrongPassword) {
                            params.put("message", "" + anError);
                            // message2 is added whenever a response exists, even if its message is
                            // null; HashMap accepts the null value.
                            if (anError.getResponse() != null)
                                params.put("message2", anError.getResponse().message());
                            params.put("errorCode", "" + anError.getErrorCode());
                            params.put("stackTrace", Log.getStackTraceString(anError));
                            params.remove("password");
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            params.remove("message");
                            params.remove("message2");
                            params.remove("errorCode");
                            params.remove("stackTrace");
                        }
                    }
                });
    }

    /**
     * Posts only the email to the same mUrl and reads nothing but the status code. A successful
     * status marks an existing account and 404 marks a new one; both report status 0, so the
     * caller continues either way and checks isNewUser.
     */
    public void checkEmail(String email){
        AndroidNetworking.post(mUrl)
                .addHeaders("platform",KsConstants.PLATFORM)
                .addHeaders("country",preferences.
                        getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter("email",email)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        // The body is closed first because it is never read, which releases the
                        // underlying connection.
                        if (response.body() != null) response.body().close();
                        if(response.isSuccessful()) {
                            isNewUser = false;
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 0);
                        }else if(response.code() == 404){
                            isNewUser = true;
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 0);
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null){
                            String errorMessage = anError.getErrorBody();
                        }
                        // Unlike the error path in sendQuery, the tracked event here does not
                        // include the email.
                        processListener.onStatusProcessFinish(true, ProcessEnum.LOGIN.getValue(), 1);
                        Utils.showErrorMessage(context,anError.getErrorCode());
                        HashMap<String,String> message = new HashMap<>();
                        message.put("message","" + anError);
                        if(anError.getResponse() != null && anError.getResponse().message() != null) message.put("message2",anError.getResponse().message());
                        message.put("errorCode",""+anError.getErrorCode());
                        message.put("stackTrace",getClass().getSimpleName()+"/sendMetadata");
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",message);
                    }
        });
    }

    /**
     * Fills the shared params and sends them; reg_id is the token kept in preferences. Any fb_id,
     * first_name or last_name left from an earlier doLoginFb call on this instance remain in
     * params and are sent too.
     */
    public void doLogin(String email, String password) {
        AddParam("email", email);
        AddParam("password", password);
        AddParam("platform", KsConstants.PLATFORM);
        AddParam("model_name",Build.MODEL);
        AddParam("brand",Utils.getBrandDevice());
        AddParam("os",Build.VERSION.RELEASE);
        AddParam("reg_id", preferences.getToken());
        sendQuery();
    }
    
    /**
     * An empty email removes any earlier one, so the request then identifies the user by fb_id
     * alone. The password is always removed before this request is sent.
     */
    public void doLoginFb(String email, String facebookId, String firstName, String lastName){
        if(!email.equals(""))
            AddParam("email", email);
        else
            params.remove("email");
        params.remove("password");
        AddParam("fb_id", facebookId);
        AddParam("reg_id", preferences.getToken());
        AddParam("first_name",firstName);
        AddParam("last_name",lastName);
        AddParam("platform", KsConstants.PLATFORM);
        AddParam("model_name",Build.MODEL);
        AddParam("brand",Utils.getBrandDevice());
        AddParam("os",Build.VERSION.RELEASE);
        sendQuery();
    }

    /**
     * Builds its own request instead of using params and reports as LOGINPHONE. Status 200 means
     * an existing user and 201 a new one. Unlike registerUser, it does not update the stored
     * country.
     */
    public void doLoginPhone(String phoneNumber){
        AndroidNetworking.post(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.
                        getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addBodyParameter("phone",phoneNumber)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {

                    @Override
                    public void onResponse(Response response) {
                        // Any other status leaves isNewUser as it was, yet the body is still
                        // parsed as a login.
                        if(response.code() == 200) {
                            isNewUser = false;
                        }else if(response.code() == 201){
                            isNewUser = true;
                        }
                        try {
                            // The body must hold a data object describing the user; an IOException
                            // or bad JSON goes to the catch, which reports status 1.
                            String jsonResponse = response.body().string();
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            // This local preferences shadows the field; both are built from the
                            // same context.
                            AppPreferences preferences = new AppPreferences(context);
                            User user = User.fromJSON(jsonObject1);
                            preferences.saveValue("currentUserID", user.getId());
                            preferences.saveUser(context.getString(R.string.value_key_user), user);
                            authToken.setToken(user.getToken());
                            processListener.onStatusProcessFinish(true,ProcessEnum.LOGINPHONE.getValue(),0);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(KSApplication.getInstance(), context.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            // A local map is used here, so the shared params field is left
                            // untouched.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("message", "Error sending metadata");
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            processListener.onStatusProcessFinish(true, ProcessEnum.LOGINPHONE.getValue(), 1);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorBody() != null){
                            String errorMessage = anError.getErrorBody();
                        }
                        processListener.onStatusProcessFinish(true, ProcessEnum.LOGINPHONE.getValue(), 1);
                        Utils.showErrorMessage(context,anError.getErrorCode());
                        HashMap<String,String> message = new HashMap<>();
                        message.put("message","" + anError);
                        if(anError.getResponse() != null && anError.getResponse().message() != null) message.put("message2",anError.getResponse().message());
                        message.put("errorCode",""+anError.getErrorCode());
                        message.put("stackTrace",getClass().getSimpleName()+"/sendMetadata");
                        Mixpanel.getInstance().trackEventWithName("ErrorApp",message);
                    }
                });


    }

    /**
     * Must be set before any request completes, since every callback in this class calls the
     * listener without a null check.
     */
    public void setListenerProcess(ProcessListener processListener) {
        this.processListener = processListener;
    }
}
