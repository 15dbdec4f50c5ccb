/*
 * Collects the purchasable payment plans and watches the user's session document for a signal to
 * show the premium dialog. loadPayment starts both at once: sendQuery fetches plans over HTTP and
 * turns them into PaymentPlanEntity objects for paymentConnectionList, while getPremiumSession
 * attaches a Firestore listener on sessions/<session_token>. Results and errors reach the caller
 * only through IPaymentConnectionListener, so setListenerProcess must be called before
 * loadPayment. With an empty session token, no document reference is created and only the plan
 * request runs.
 */
package com.cylatro.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.PaymentPlanEntity;
import com.cylatro.helper.KsConstants;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.IPaymentConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConnectionController {
    public String token;
    public Context context;
    public IPaymentConnectionListener processListener;
    public DocumentReference mDocReferenceSession;
    public String mUrl;
    public AppPreferences preferences;
    /**
     * Kept so that a new error toast can cancel the one still showing, instead of stacking toasts
     * when the snapshot listener fires repeatedly.
     */
    public Toast toast;

    public PaymentConnectionController(String mUrl, Context context) {
        this.mUrl = mUrl;
        this.context = context;
        preferences = new AppPreferences(context);
        token = preferences.getValue("session_token");
        toast = new Toast(context);
        // The document path is built from the session token read at construction, so the watched
        // session is fixed for the lifetime of this instance.
        if (!token.equals("")){
            String path = "sessions/" + token;
            mDocReferenceSession = FirebaseFirestore.getInstance().document(path);
        }
    }


    public IPaymentConnectionListener getProcessListener() {
        return processListener;
    }

    public void loadPayment(){
        sendQuery();
        getPremiumSession();
    }

    private void getPremiumSession(){
        if (!token.equals("")){
           if(mDocReferenceSession != null){
               // The snapshot listener stays attached and runs on every change to the session
               // document, so the premium dialog can be requested more than once.
               mDocReferenceSession.addSnapshotListener((documentSnapshot, e) -> {
                   try {
                       // getBoolean returns a boxed value. If show_pay is absent or the snapshot
                       // is null, the unboxing throws and control moves to the catch below.
                       boolean showPay = documentSnapshot.getBoolean("show_pay");
                       if (!showPay){
                           // The dialog is requested only when show_pay is false and user_pay
                           // equals the stored user's id. A missing user_pay throws and is handled
                           // as an error.
                           String userReference = documentSnapshot.getString("user_pay");
                           String userId = preferences.getUser(context.getString(R.string.value_key_user)).getId();
                           if (userReference.equals(userId)) {
                               processListener.showPremiumDialog();
                           }
                       }
                   }  catch (Exception e1) {
                       // Cancelling first keeps this controller to at most one error toast on
                       // screen.
                       toast.cancel();
                       toast = Toast.makeText(context, R.string.msg_error_general, Toast.LENGTH_SHORT);
                       toast.show();
                       HashMap<String,String> params = new HashMap<>();
                       params.put("message",e1 + "");
                       params.put("stackTrace", Log.getStackTraceString(e1));
                       Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                   }
                });
           }
        }
    }

    private void sendQuery() {

        // This request sends only the platform, country and language headers, with no
        // Authorization token.
        AndroidNetworking.get(mUrl)
                .addHeaders("platform", KsConstants.PLATFORM)
                .addHeaders("country", preferences.getValue("country"))
                .addHeaders("language", Locale.getDefault().getLanguage())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String mmm = response + "";
                            boolean success= response.getBoolean("success");
                            // A false success value is reported with its own "no payments
                            // available" message rather than the general error.
                            if (!success){
                                String noPayments = context.getString(R.string.txt_error_no_payments_available);
                                processListener.paymentConnectionError(noPayments);
                            }
                            else {
                                JSONArray jsonArray = response.getJSONArray("data");
                                if (jsonArray != null) {
                                    // Every parsed plan is passed on, including an empty list when
                                    // the data array has no usable items.
                                    ArrayList<PaymentPlanEntity> paymentPlanEntities = createPaymentList(response.getJSONArray("data"));
                                    processListener.paymentConnectionList(paymentPlanEntities);
                                } else {
                                    processListener.paymentConnectionError(context.getString(R.string.msg_error_general));
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("message","Error obtaining JSON array");
                                    params.put("stackTrace", PaymentConnectionController.this.getClass().getSimpleName());
                                    Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing success or data key ends up here and is reported with the
                            // general message.
                            processListener.paymentConnectionError(context.getString(R.string.msg_error_general));
                            HashMap<String,String> params = new HashMap<>();
                            params.put("message", e + "");
                            params.put("stackTrace", Log.getStackTraceString(e));
                            Mixpanel.getInstance().trackEventWithName("ErrorApp", params);
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        String errorconnection;
                        // HTTP 503 maps to the unavailable message and any other code to the
                        // general one. The listener receives the text, not the code.
                        if (anError.getErrorCode() == 503){
                            errorconnection =  context.getString(R.string.msg_error_unavailable);
                            processListener.paymentConnectionError(errorconnection);
                        }else{
                            errorconnection = context.getString(R.string.msg_error_general);
                            processListener.paymentConnectionError(errorconnection);
                        }
                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("message", anError.getMessage() != null ? anError.getMessage():"");
                        params.put("message2", anError.getErrorBody() != null ? anError.getErrorBody():"");
                        params.put("errorCode", "" + anError.getErrorCode());
                        params.put("stackTrace", PaymentConnectionController.this.getClass().getSimpleName());
                        Mixpanel.getInstance().trackEventWithName("ErrorApp", params);

                    }
                });
    }

    /**
     * Builds plans in array order and silently skips any item missing id, plan_name, button_text,
     * title_text or plan_google_id. For example, [good, bad, good] yields two plans.
     */
    private ArrayList<PaymentPlanEntity> createPaymentList(JSONArray response) {
        ArrayList<PaymentPlanEntity> paymentPlanEntities = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject item = response.getJSONObject(i);
                paymentPlanEntities.add(new PaymentPlanEntity(item.getInt("id"), item.getString("plan_name"), item.getString("button_text"),
                        item.getString("title_text"), item.getString("plan_google_id")));
            } catch (JSONException e) {
            }
        }
        return paymentPlanEntities;
    }

    public void setListenerProcess(IPaymentConnectionListener listenerProcess) {
        this.processListener = listenerProcess;
    }
}
