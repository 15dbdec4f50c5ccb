// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore): one in-process store
// shared by the whole process, starting empty. Documents are kept by slash path as plain maps; a
// write replaces the stored map (never mutated afterwards) and wakes that path's snapshot listeners.
// Results and snapshots are delivered on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, List<Watch>> watches = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, normalize(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, normalize(documentPath));
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    synchronized DocumentSnapshot snapshot(DocumentReference ref) {
        Map<String, Object> data = documents.get(ref.getPath());
        @SuppressWarnings("unchecked") Map<String, Object> copy = (Map<String, Object>) ValueMapper.toPlain(data);
        return new DocumentSnapshot(ref, copy);
    }

    /** Replaces the document at ref with change(current); a null result leaves it unchanged. */
    synchronized boolean write(DocumentReference ref, UnaryOperator<Map<String, Object>> change) {
        Map<String, Object> old = documents.get(ref.getPath());
        Map<String, Object> data = change.apply(old);
        if (data == null) return false;
        documents.put(ref.getPath(), data);
        if (!Objects.equals(old, data)) {
            for (Watch w : new ArrayList<>(watches.getOrDefault(ref.getPath(), new ArrayList<>()))) w.post(snapshot(ref));
        }
        return true;
    }

    /** Removes the document at ref (what the TV does when its session ends) and wakes its listeners. */
    synchronized void remove(DocumentReference ref) {
        if (documents.remove(ref.getPath()) == null) return;
        for (Watch w : new ArrayList<>(watches.getOrDefault(ref.getPath(), new ArrayList<>()))) w.post(snapshot(ref));
    }

    synchronized ListenerRegistration listen(DocumentReference ref, EventListener<DocumentSnapshot> listener) {
        Watch watch = new Watch(listener);
        watches.computeIfAbsent(ref.getPath(), k -> new ArrayList<>()).add(watch);
        watch.post(snapshot(ref));
        return () -> {
            synchronized (FirebaseFirestore.this) {
                watch.active = false;
                watches.get(ref.getPath()).remove(watch);
            }
        };
    }

    static <T> Task<T> completed(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        MAIN.post(() -> {
            if (error != null) source.setException(error);
            else source.setResult(result);
        });
        return source.getTask();
    }

    private static final class Watch {
        final EventListener<DocumentSnapshot> listener;
        volatile boolean active = true;

        Watch(EventListener<DocumentSnapshot> listener) {
            this.listener = listener;
        }

        void post(DocumentSnapshot snapshot) {
            MAIN.post(() -> {
                if (active) listener.onEvent(snapshot, null);
            });
        }
    }
}
