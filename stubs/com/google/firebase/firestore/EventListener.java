// Stand-in for Firebase Firestore: snapshot listener callback (main thread).
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
