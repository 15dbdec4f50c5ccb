/*
 * Sends an FBMessage into the "messages" collection of the session document sessions/<token>,
 * after checking whether the session must be paid for first. The constructor starts an
 * asynchronous read of payViewEnabled from the realtime database. sendMessage builds the
 * references, reads the session's "show_pay" field, then either opens the payment screen or adds
 * the message. Every outcome ends in ProcessListener.onStatusProcessFinish: (true, 1, 0) when the
 * message is stored and (false, 1, 1) otherwise.
 */
package com.cylatro.tvconnect.controller;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.realtime.FirebaseDatabaseProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.tvconnect.data.FBMessage;
import com.cylatro.util.CustomContinuation;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class MessageController {
    public Context context;

    public DocumentReference mDocRef;

    public DocumentReference mDocReferenceSession;

    public AppPreferences preferences;

    public ProcessListener listener;

    /**
     * Starts true, so until the realtime answer arrives, show_pay alone decides.
     */
    public boolean payViewEnabled;

    public RealtimeDatabaseProvider realtimeDatabase;

    public MessageController(Context context, ProcessListener listener) {
        payViewEnabled = true;
        this.context = context;
        preferences = new AppPreferences(context);
        this.listener = listener;
        realtimeDatabase = new FirebaseDatabaseProvider();
        getShowPayView();
    }

    public void sendMessage(FBMessage message) {
        String extraBase = "sessions/";
        String accessToken = preferences.getValue("session_token");
        String idForRef = extraBase + accessToken;
        // Both references point at the same session document. They are rebuilt on each send, so a
        // token change applies to the next message.
        mDocReferenceSession = FirebaseFirestore.getInstance().document(idForRef);

        mDocRef = FirebaseFirestore.getInstance().document(idForRef);

        getPremiumSessionMessage(message);
    }

    private void getPremiumSessionMessage(FBMessage message) {
        mDocReferenceSession.get().addOnCompleteListener(task -> {
            try {
                // task.getResult() throws when the read failed, and a missing "show_pay" field
                // yields null, whose unboxing throws. Both cases end in the catch, which reports
                // failure.
                boolean showPay = task.getResult().getBoolean("show_pay");
                if (payViewEnabled && showPay) {
                    // Failure is reported before the payment screen opens, and the message is not
                    // sent.
                    listener.onStatusProcessFinish(false, 1, 1);
                    Intent intent = new Intent(context, PaymentConnectionActivity.class);
                    context.startActivity(intent);
                } else {

                    addFireStoreMessage(message);
                }
            } catch (Exception e) {
                listener.onStatusProcessFinish(false, 1, 1);
                e.getMessage();
            }
        });
    }

    private void addFireStoreMessage(FBMessage message) {
        // add() creates a document with a new id on each call, so sending twice stores two
        // messages.
        mDocRef.collection("messages")
                .add(message)
                .addOnSuccessListener(documentReference -> {
                    listener.onStatusProcessFinish(true, 1, 0);
                })
                .addOnFailureListener(e -> {
                    listener.onStatusProcessFinish(false, 1, 1);
                });
    }

    private void getShowPayView() {

        // Only a successful answer changes the flag; resumeWithException leaves it as it was. The
        // continuation runs on the IO dispatcher.
        realtimeDatabase.isPayViewEnabled(new CustomContinuation<Boolean>() {
                                              @NotNull
                                              @Override
                                              public CoroutineContext getContext() {
                                                  return Dispatchers.getIO();
                                              }

                                              @Override
                                              public void resume(Boolean aBoolean) {
                                                  payViewEnabled = aBoolean;
                                              }

                                              @Override
                                              public void resumeWithException(@NotNull Throwable throwable) {

                                              }
                                          }
        );
    }
}
