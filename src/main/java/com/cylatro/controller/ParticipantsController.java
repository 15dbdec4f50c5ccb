/*
 * Loads a list of numeric ids from the Firestore document config/singers into the static ids
 * field. sendQuery only starts the read, and ids stays null until the first successful completion.
 * A failed read prints the stack trace and leaves ids unchanged.
 */
package com.cylatro.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cylatro.data.AppPreferences;

import java.util.List;

public class ParticipantsController {
    public static List<Long> ids;

    public static void sendQuery(Context context){
        AppPreferences appPreferences = new AppPreferences(context);
        String  country = appPreferences.getValue("country");
        Task<DocumentSnapshot> documentSnapshotTask = FirebaseFirestore.getInstance().collection("config")
                .document("singers")
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()){
                            DocumentSnapshot documentSnapshot = task.getResult();
                            // Firestore returns whole numbers as Long, hence the cast. A document
                            // without a singers field sets ids to null.
                            ids = (List<Long>) documentSnapshot.get("singers");
                        } else {
                            Exception exception = task.getException();
                            exception.printStackTrace();
                        }
                    }
                });
    }
}
