// Stand-in for Firebase Realtime Database: a path in the in-process tree. Values are stored as
// plain maps/lists/Long/Double/String/Boolean; ServerValue.TIMESTAMP becomes the current time.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.ValueMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicLong PUSH_COUNTER = new AtomicLong();

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) if (!key.isEmpty()) childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    /** A child with a new unique key that sorts after earlier pushes. */
    public DatabaseReference push() {
        // Keys here are a dash and digits only, whereas Firebase push ids mix letters, digits, '-'
        // and '_' with random bits.
        return child(String.format(Locale.US, "-%013d%06d", System.currentTimeMillis(), PUSH_COUNTER.getAndIncrement() % 1000000));
    }

    public Task<Void> setValue(Object value) {
        // The value lands in the in-process tree at once and the task always succeeds, with no
        // server round trip.
        database.write(path, resolveServerValues(ValueMapper.toPlain(value)));
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        MAIN.post(() -> source.setResult(null));
        return source.getTask();
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(ValueMapper.toPlain(database.read(path)));
        MAIN.post(() -> listener.onDataChange(snapshot));
    }

    private static Object resolveServerValues(Object value) {
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        if (!(value instanceof Map)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) map.put((String) e.getKey(), resolveServerValues(e.getValue()));
        return map;
    }
}
