/*
 * Loads notification lists for the signed-in user from one URL and keeps the parsed results in
 * public fields for the listener to read. getTabs fetches both categories and builds two
 * NotificationTab entries, while getNotifications fetches one page of a single list and records
 * the total page count in maxPages. Both requests send the same headers and a page size taken from
 * the top_song_size integer resource. Both report through ProcessListener with
 * ProcessEnum.NOTIFICATIONS, so the code alone does not tell the listener which call finished.
 * Fields are written before the success callback, and setListenerProcess must be called before any
 * response returns.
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
import com.cylatro.entity.Notification;
import com.cylatro.entity.NotificationTab;
import com.cylatro.helper.KsConstants;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsController {

    /**
     * These are the type tags stored on the built tabs: FOLLOWED_TYPE marks the tab built from
     * notifications_type_1, and NOTIFICATIONS_TYPE marks the one from notifications_type_2.
     */
    public static final int FOLLOWED_TYPE = 1;
    public static final int NOTIFICATIONS_TYPE = 2;
    public Context mContext;
    public String mUrl;
    public ProcessListener processListener;
    /**
     * These stay null until a response is parsed, so readers should use them only after a status 0
     * callback.
     */
    public List<NotificationTab> tabs;
    public List<Notification> notifications;
    public String mToken;
    /**
     * Set from data.pages in getNotifications only. getTabs leaves it alone and keeps each tab's
     * page count on its NotificationTab instead.
     */
    public int maxPages;
    public AppPreferences preferences;

    public NotificationsController(String mUrl, Context context) {
        this.mUrl = mUrl;
        mContext = context;
        preferences = new AppPreferences(mContext);
        // The token is read once, and every request sends it as "token <value>" in the
        // Authorization header.
        this.mToken  = preferences.getUser(mContext.getString(R.string.value_key_user)).getToken();
    }

    /**
     * The page number goes into the query string as given, with no range check on this side.
     */
    public void getNotifications(int page) {
        AndroidNetworking.get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addQueryParameter("size",String.valueOf(mContext.getResources().getInteger(R.integer.top_song_size)))
                .addQueryParameter("page",String.valueOf(page))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray notificationsJson;
                        JSONObject data;
                        try {
                            data = response.getJSONObject("data");
                            // pages is read before the array, so a response that has pages but no
                            // notifications still updates maxPages before it fails into the catch.
                            maxPages= data.getInt("pages");
                            notificationsJson = data.getJSONArray("notifications");
                            notifications = Notification.fromJsonArray(notificationsJson);
                            // ProcessEnum.NOTIFICATIONS with status 0 means success. The listener
                            // call is inside the try, so an exception thrown from it is caught
                            // below and reported again with status 1.
                            processListener.onStatusProcessFinish(true, ProcessEnum.NOTIFICATIONS.getValue(), 0);
                        }catch (Exception e){
                            // Any exception, such as a missing key or a bad item inside
                            // Notification.fromJsonArray, reports status 1 first and then logs the
                            // event and shows a toast. notifications keeps its previous value,
                            // because its assignment never ran.
                            processListener.onStatusProcessFinish(true, ProcessEnum.NOTIFICATIONS.getValue(), 1);
                            HashMap<String,String> params = new HashMap<String,String>();
                            params.put("message", e + "");
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures report status 1 before the tracking and toast
                        // code runs.
                        processListener.onStatusProcessFinish(true, ProcessEnum.NOTIFICATIONS.getValue(), 1);
                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("message", anError.getMessage() != null ? anError.getMessage():"");
                        params.put("message2", anError.getErrorBody() != null ? anError.getErrorBody():"");
                        params.put("errorCode", "" + anError.getErrorCode());
                        params.put("stackTrace", NotificationsController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);

                        String error = anError + "";
                        // Only HTTP 503 gets the unavailable message, and every other error code
                        // gets the general message.
                        if (anError.getErrorCode() == 503){
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends no page parameter, unlike getNotifications, and expects both categories under data in
     * a single response.
     */
    public void getTabs(){
        AndroidNetworking.get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .addHeaders("Authorization", "token " + mToken)
                .addQueryParameter("size",String.valueOf(mContext.getResources().getInteger(R.integer.top_song_size)))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray notificationsJson;
                        JSONObject data;
                        JSONObject notificationType1;
                        JSONObject notificationType2;
                        try {
                            data = response.getJSONObject("data");
                            // Both category objects are read before tabs is reset, so a response
                            // missing either one leaves the previous tabs list untouched.
                            notificationType1 = data.getJSONObject("notifications_type_1");
                            notificationType2 = data.getJSONObject("notifications_type_2");
                            notificationsJson = notificationType1.getJSONArray("notifications");
                            // tabs is replaced here, so a later failure leaves a fresh list
                            // holding only the tabs built so far. For example, bad items in
                            // notifications_type_2 leave just the followed tab.
                            tabs = new ArrayList<>();

                            // Tab order is fixed: index 0 is the followed list with FOLLOWED_TYPE,
                            // and index 1 is the general list with NOTIFICATIONS_TYPE. Tab names
                            // come from string resources, not from the response.
                            NotificationTab tab1 = new NotificationTab();
                            tab1.setName(mContext.getString(R.string.txt_followed));
                            tab1.setPages(notificationType1.getInt("pages"));
                            tab1.setType(FOLLOWED_TYPE);
                            tab1.setNotifications(Notification.fromJsonArray(notificationType1.getJSONArray("notifications")));
                            tabs.add(tab1);

                            NotificationTab tab2 = new NotificationTab();
                            tab2.setName(mContext.getString(R.string.txt_notifications));
                            tab2.setPages(notificationType2.getInt("pages"));
                            tab2.setType(NOTIFICATIONS_TYPE);
                            tab2.setNotifications(Notification.fromJsonArray(notificationType2.getJSONArray("notifications")));
                            tabs.add(tab2);
                            // Status 0 is sent only after both tabs are added, so a listener that
                            // reads tabs at this point sees exactly two entries.
                            processListener.onStatusProcessFinish(true, ProcessEnum.NOTIFICATIONS.getValue(), 0);
                        }catch (Exception e){
                            processListener.onStatusProcessFinish(true, ProcessEnum.NOTIFICATIONS.getValue(), 1);
                            HashMap<String,String> params = new HashMap<String,String>();
                            params.put("message", e + "");
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // This is reported with the same NOTIFICATIONS code and status 1 as a
                        // failed getNotifications call.
                        processListener.onStatusProcessFinish(true, ProcessEnum.NOTIFICATIONS.getValue(), 1);
                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("message", anError.getMessage() != null ? anError.getMessage():"");
                        params.put("message2", anError.getErrorBody() != null ? anError.getErrorBody():"");
                        params.put("errorCode", "" + anError.getErrorCode());
                        params.put("stackTrace", NotificationsController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);

                        String error = anError + "";
                        if (anError.getErrorCode() == 503){
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_unavailable), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(KSApplication.getInstance(), mContext.getString(R.string.msg_error_general), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void setListenerProcess(ProcessListener listener) {
        this.processListener = listener;
    }
}
