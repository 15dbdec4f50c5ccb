/*
 * Decides whether to open the payment screen for the current session. The constructor reads
 * session_token from preferences and, when the token is not empty, points at the Firestore
 * document sessions/<token>. It also starts an asynchronous read of the pay-view flag into
 * payViewEnabled. getSessionPremium later reads the session document and opens
 * PaymentConnectionActivity once, and only when the flag, the document's show_pay and firstTime
 * are all true.
 */
package com.cylatro.controller;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatro.data.AppPreferences;
import com.cylatro.presentation.activity.PaymentConnectionActivity;
import com.cylatro.realtime.FirebaseDatabaseProvider;
import com.cylatro.realtime.RealtimeDatabaseProvider;
import com.cylatro.util.CustomContinuation;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class MainActivityController {
    /**
     * Stays false until isPayViewEnabled resumes. A session check that finishes earlier, or a flag
     * read that fails, therefore opens nothing.
     */
    public boolean payViewEnabled;
    public String session_token;
    public Context context;
    public DocumentReference mDocReferenceSession;
    public boolean firstTime = true;
    public final RealtimeDatabaseProvider realtimeDatabase;

    public MainActivityController(Context context){
        this.context = context;
        AppPreferences prefs = new AppPreferences(context);
        session_token = prefs.getValue("session_token");
        // With an empty token no document reference is created; getSessionPremium checks the same
        // condition before it uses the reference.
        if(!session_token.equals("")){
            String FIREBASE_SESSION = "sessions/" + session_token;
            mDocReferenceSession = FirebaseFirestore.getInstance().document(FIREBASE_SESSION);
        }
        realtimeDatabase = new FirebaseDatabaseProvider();
        getShowPayView();
    }

    private void getShowPayView(){
        realtimeDatabase.isPayViewEnabled(new CustomContinuation<Boolean>() {
            @NotNull
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getIO();
            }

            @Override
            public void resume(Boolean enabled) {
                payViewEnabled = enabled;
            }

            @Override
            public void resumeWithException(@NotNull Throwable t) {
                return;
            }
        });
    }

    public void getSessionPremium() {
        if (!session_token.equals("")) {
            mDocReferenceSession.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    boolean show_pay = false;
                    try {
                        DocumentSnapshot document = task.getResult();
                        // A document without show_pay yields null, which throws when unboxed into
                        // the boolean. That case and a failed task, where getResult throws, both
                        // land in the catch and open nothing.
                        show_pay = document.getBoolean("show_pay");
                        Intent intent;
                        // open the payment screen only once per controller
                        if (payViewEnabled && show_pay && firstTime) {
                            intent = new Intent(context, PaymentConnectionActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from
                            // a context that is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            firstTime = false;
                        }
                    } catch (Exception e) {
                        String err = "" + e.getMessage();
                    }
                }
            });
        }
    }

}
