/*
 * Keeps one lazily created instance that, after Subscribe, listens through LocalBroadcastManager
 * for NOTIFY_ACTIVITY_ACTION broadcasts. It answers each one by starting
 * PaymentConnectionActivity, passing along the broadcast's referral extra and a fixed where value
 * of PushNotification. Subscribe must run first, because showPaymentActivity builds and starts the
 * Intent from currentContext, which stays null until then. A second Subscribe unregisters the
 * receiver from the stored context before registering it again.
 */
package com.cylatro.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylatro.presentation.activity.PaymentConnectionActivity;

public class PaymentNotificationManager {

    public Context currentContext = null;

    public static PaymentNotificationManager mInstance;
    public static String NOTIFY_ACTIVITY_ACTION = "notify_payment";

    public static PaymentNotificationManager getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentNotificationManager();
        }

        return mInstance;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPaymentActivity(intent.getStringExtra(KsItem.KS_REFERRAL));
        } };

    private void showPaymentActivity(String referral) {
        Intent intent = new Intent(currentContext, PaymentConnectionActivity.class);
        // The stored context is the application context, not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("where", "PushNotification");
        intent.putExtra(KsItem.KS_REFERRAL, referral);
        currentContext.startActivity(intent);
    }

    public void Subscribe(Context context) {
        // If we're already registered, unregister first
        if (currentContext != null) {
            LocalBroadcastManager.getInstance(currentContext).unregisterReceiver(receiver);
        }
        currentContext = context.getApplicationContext();

        // Register to receive messages.
        // The receiver listens for Intents with the action NOTIFY_ACTIVITY_ACTION.
        LocalBroadcastManager.getInstance(currentContext).registerReceiver(receiver, new IntentFilter(NOTIFY_ACTIVITY_ACTION));
    }
}
